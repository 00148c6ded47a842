package com.priradex.eilo.data.model;

/**
 * One choice of a checkbox grid: a tag (a sector or an interest), its label and whether it is
 * checked.
 */
public class CheckboxItem {

    /**
     * The tag identifies the choice; the text is only its label.
     */
    private String tag;
    private String text;
    private boolean checked;

    public CheckboxItem(String tag, String text, boolean checked) {
        this.tag = tag;
        this.text = text;
        this.checked = checked;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only the checked state changes after construction.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
