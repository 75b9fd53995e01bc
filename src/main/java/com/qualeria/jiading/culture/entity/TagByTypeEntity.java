package com.qualeria.jiading.culture.entity;

/**
 * One filter tag (area, type, category or time). Filled by gson: field names are the JSON keys.
 */
public class TagByTypeEntity {
	private String tagId;//标签ID
	private String tagName;//标签名称

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
