/*
 * Mutable holder of font choices that defaults to Arial at size 80 with AUTO_MEDIUM kerning,
 * bold weight, and regular width and posture.
 */
package font;

import java.awt.font.TextAttribute;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class FontSettings {
	private String family;
	private float size;
	private AntialiasMode kerning;
	
	/**
	 * These fields hold the float values of the TextAttribute weight, width and posture constants,
	 * so they can be passed back as values of those attributes.
	 */
	private float weight;
	private float width;
	private float posture;

	public FontSettings() {
		family = "Arial";
		size = 80f;
		kerning = AntialiasMode.AUTO_MEDIUM;
		
		weight = TextAttribute.WEIGHT_BOLD;
		width = TextAttribute.WIDTH_REGULAR;
		posture = TextAttribute.POSTURE_REGULAR;
	}
	public AntialiasMode getKerning() {
		return kerning;
	}

	public void setKerning(AntialiasMode kerning) {
		this.kerning = kerning;
	}

	public String getFamily() {
		return family;
	}

	public void setFamily(String family) {
		this.family = family;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getPosture() {
		return posture;
	}

	public void setPosture(float posture) {
		this.posture = posture;
	}
	
	@Override
	public String toString() {
		return ReflectionToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
	
}
