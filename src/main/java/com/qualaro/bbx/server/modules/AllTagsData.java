/*
 * Wraps the full list of skill tags; the list is kept by reference and is null until set.
 */
package com.qualaro.bbx.server.modules;

import java.util.List;

/**
 * 获取所有技能标签
 */
public class AllTagsData {
	private List<SkillTag> skillTagList;
	
	public void setSkillTagList(List<SkillTag> skillTagList){
		this.skillTagList = skillTagList;
	}
	
	public List<SkillTag> getSkillTagList(){
		return this.skillTagList;
	}
}
