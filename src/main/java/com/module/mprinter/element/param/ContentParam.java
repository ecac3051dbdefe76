/*
 * Adds a content string to the box-only settings for elements that render text.
 */
package com.module.mprinter.element.param;

public class ContentParam extends Param{

    public String content;
    public ContentParam(float left, float top, float right, float bottom, String content) {
        super(left, top, right, bottom);
        this.content = content;
    }
}
