/*
 * Gson model of the grade-list reply parsed by DectationHomeActivity, with code and msg from
 * GsonResultok and data as the list of grades, each holding an id, a name and an image string.
 */
package com.jalririo.yingyudiandu.dectation.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class DectationGradeBean extends GsonResultok {
    /**
     * Gson leaves this null when the reply has no data key.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private int id;
        private String name;
        private String image;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
