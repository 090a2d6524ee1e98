package jp.co.dorlero.android.fluct.jar.config;

import java.io.Serializable;

/**
 * An ad configuration, kept per media id.
 */
public class ConfigInfo implements Serializable {
	/**
	 * Fixed, so stored serialized data still reads after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String mediaId;

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}
}
