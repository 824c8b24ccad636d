package com.jalririo.yingyudiandu.practise.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The answer to one question: its order (1-based), type, the chosen option names or the blanks'
 * texts, and after grading right_type ("1" right, "2" wrong, "3" partly right, "4" unanswered,
 * "5" not graded).
 */
public class ResultBean {
    private int order;
    private String type;
    @SerializedName("option_id")
    private ArrayList<String> optionId = new ArrayList<>();
    @SerializedName("right_type")
    private String rightType;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<String> getOptionId() {
        return optionId;
    }

    public void setOptionId(ArrayList<String> optionId) {
        this.optionId = optionId;
    }

    public String getRightType() {
        return rightType;
    }

    public void setRightType(String rightType) {
        this.rightType = rightType;
    }
}
