/*
 * Gson model of a list of practice questions: each Data entry holds a question, its audio, its
 * options as Answers and a ResultBean under the key "result". Gson fills each non-transient field
 * from the JSON key with exactly its name, so the snake_case field names are the keys themselves
 * and renaming one silently leaves it unset. PractiseListItemBean and PractiseReportBean reuse
 * Data, so a change here changes how all three responses parse.
 */
package com.jalririo.yingyudiandu.practise.bean;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of one class. right, answer_content, explain_content, the answers' right flags and
 * result come only with a graded list (the answer to an upload); the bitmaps and the column count
 * are the print screen's own.
 */
public class PractiseListBean extends GsonResultok {
    /**
     * Null, not empty, when the JSON has no data key, since the field has no initial value.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        private String cid;
        private String type;
        private String question;
        private String audio_url;
        /**
         * Kept as a String: Gson also accepts a JSON number here and stores its text, so any
         * arithmetic needs parsing first.
         */
        private String audio_time;
        /**
         * Option order is the JSON array's order; selected and right on each Answers are not
         * transient, so Gson writes them too when the object is serialised.
         */
        private List<Answers> answers;
        /**
         * A list of strings, unlike the per-option boolean Answers.right; the two are filled
         * independently from the JSON.
         */
        private ArrayList<String> right;
        private String answer_content;
        private String explain_content;
        private String is_del;
        private List<String> source;
        /**
         * Null when the entry carries no "result" object; Gson does not create an empty
         * ResultBean.
         */
        @SerializedName("result")
        private ResultBean resultBean;
        /**
         * Gson neither reads nor writes transient fields, so after any parse these bitmaps are
         * null and the column count below is 0, and a serialise-then-parse round trip drops them.
         */
        private transient Bitmap questionBitmap;
        private transient Bitmap answersBitmap;
        private transient int columnAnswers;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public String getAudio_time() {
            return audio_time;
        }

        public void setAudio_time(String audio_time) {
            this.audio_time = audio_time;
        }

        public List<Answers> getAnswers() {
            return answers;
        }

        public void setAnswers(List<Answers> answers) {
            this.answers = answers;
        }

        public ArrayList<String> getRight() {
            return right;
        }

        public void setRight(ArrayList<String> right) {
            this.right = right;
        }

        public String getAnswer_content() {
            return answer_content;
        }

        public void setAnswer_content(String answer_content) {
            this.answer_content = answer_content;
        }

        public String getExplain_content() {
            return explain_content;
        }

        public void setExplain_content(String explain_content) {
            this.explain_content = explain_content;
        }

        public String getIs_del() {
            return is_del;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public List<String> getSource() {
            return source;
        }

        public void setSource(List<String> source) {
            this.source = source;
        }

        public ResultBean getResultBean() {
            return resultBean;
        }

        public void setResultBean(ResultBean resultBean) {
            this.resultBean = resultBean;
        }

        public Bitmap getQuestionBitmap() {
            return questionBitmap;
        }

        public void setQuestionBitmap(Bitmap questionBitmap) {
            this.questionBitmap = questionBitmap;
        }

        public Bitmap getAnswersBitmap() {
            return answersBitmap;
        }

        public void setAnswersBitmap(Bitmap answersBitmap) {
            this.answersBitmap = answersBitmap;
        }

        public int getColumnAnswers() {
            return columnAnswers;
        }

        public void setColumnAnswers(int columnAnswers) {
            this.columnAnswers = columnAnswers;
        }
    }

    /**
     * One option of a question: name and content come from the JSON, and the booleans default to
     * false when their keys are absent.
     */
    public static class Answers {
        private String name;
        private String content;
        private boolean selected;
        private boolean right;
        /**
         * Null unless the JSON carries user_answer.
         */
        @SerializedName("user_answer")
        private String userAnswer;
        /**
         * Transient like the bitmaps in Data, so null after every parse.
         */
        private transient Bitmap answerBitmap;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isRight() {
            return right;
        }

        public void setRight(boolean right) {
            this.right = right;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

        public Bitmap getAnswerBitmap() {
            return answerBitmap;
        }

        public void setAnswerBitmap(Bitmap answerBitmap) {
            this.answerBitmap = answerBitmap;
        }
    }
}
