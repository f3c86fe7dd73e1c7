/*
 * Section entity for the common-office list, where each item is either a header row with a name or
 * a content row wrapping a ContentDto. The adapter tells them apart through isHeader, which reads
 * the public header field.
 */
package com.obbevex.oa.bean;

import com.chad.library.adapter.base.entity.JSectionEntity;

/**
 * describe: 常用办公多布局的分组dto
 */
public class WorkSectionDto extends JSectionEntity {

    public boolean header;

    public String headName;
    public ContentDto contentDto;

    public ContentDto getContentDto() {
        return contentDto;
    }

    /**
     * Content constructor: header stays false and headName stays null.
     */
    public WorkSectionDto(ContentDto contentDto) {
        this.contentDto = contentDto;
    }

    public void setContentDto(ContentDto contentDto) {
        this.contentDto = contentDto;
    }

    /**
     * Header constructor: contentDto stays null, so header rows must not be read as content.
     */
    public WorkSectionDto(boolean header, String headName) {
        this.header = header;
        this.headName = headName;
    }

    @Override
    public boolean isHeader() {
        return header;
    }

    /**
     * Holds only a display name, set by the constructor or setName.
     */
    public static class ContentDto{
        String name ;

        public ContentDto(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
