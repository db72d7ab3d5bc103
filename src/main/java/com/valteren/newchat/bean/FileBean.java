/*
 * Pairs a java.io.File with a selection flag that starts false. The File is held as given and is
 * not checked for existence.
 */
package com.valteren.newchat.bean;

import java.io.File;

public class FileBean {

    private File file;
    private boolean select;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
