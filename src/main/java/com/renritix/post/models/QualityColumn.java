/*
 * Holds one column entry: a string id, a picture string, a title and an int view count, with plain
 * getters and setters.
 */
package com.renritix.post.models;

import java.io.Serializable;

public class QualityColumn implements Serializable {

    /**
     * These fields have package access, so other classes in this package can read or change them
     * without going through the setters.
     */
    String column_id;
    String pic;
    String title;
    int view_count;

    public String getColumn_id() {
        return column_id;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public int getView_count() {
        return view_count;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }


}
