/*
 * Data holder for one image page: its picture address and whether a load failure may show the
 * reload dialog.
 */
package com.jalririo.yingyudiandu.module.imgfangda.bean;

public class FangdaBean {
    private String pic;
    private boolean isShow_error;

    public String getPic() {
        return pic;
    }

    public boolean isShow_error() {
        return isShow_error;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setShow_error(boolean isShow_error) {
        this.isShow_error = isShow_error;
    }
}
