/*
 * Wraps a single skill-tag description string with a plain setter and getter.
 */
package com.qualaro.bbx.server.modules;

public class SkillTag {

	private String skillTagDes;

	public void setSkillTagDes(String skillTagDes) {
		this.skillTagDes = skillTagDes;
	}

	public String getSkillTagDes() {
		return skillTagDes;
	}
}
