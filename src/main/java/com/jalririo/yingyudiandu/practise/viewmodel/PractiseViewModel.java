package com.jalririo.yingyudiandu.practise.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;

import java.util.List;

/**
 * Shared by the practise screen and its pages: the question list (each page edits its own entry
 * and sets the list again), the page the pager should move to, and messages to the screen
 * ("activity": submit).
 */
public class PractiseViewModel extends ViewModel {
    private final MutableLiveData<List<PractiseListBean.Data>> practiseListBeansLivedata = new MutableLiveData<>();
    private final MutableLiveData<Integer> rollToNextPage = new MutableLiveData<>();
    private final MutableLiveData<String> messageToActivity = new MutableLiveData<>();

    public MutableLiveData<List<PractiseListBean.Data>> getPractiseListBeansLivedata() {
        return practiseListBeansLivedata;
    }

    public void setPractiseListBeansLivedata(List<PractiseListBean.Data> list) {
        practiseListBeansLivedata.setValue(list);
    }

    public MutableLiveData<Integer> getRollToNextPage() {
        return rollToNextPage;
    }

    public void setRollToNextPage(int page) {
        rollToNextPage.setValue(page);
    }

    public MutableLiveData<String> getMessageToActivity() {
        return messageToActivity;
    }

    public void setMessageToActivity(String message) {
        messageToActivity.setValue(message);
    }
}
