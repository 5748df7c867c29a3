/*
 * Response wrapper whose return_data carries one question-and-answer pair, key_name and
 * text_value, plus a per-item viewed flag.
 */
package com.wellarix.smartpregnancy.entity.net;

/**
 * 自定义咨询
 * 
 */
public class CustomPublicBean extends BaseResponsBean {
	public CustomPublic return_data;

	public static class CustomPublic {
		/*-*
		 * 唯一标识对话提问者
		 */
		public String uid;

		/*-*
		 * 问题
		 */
		private String key_name;

		/*-*
		 * 结果
		 */
		private String text_value;

		/**
		 * Starts false and is a public field, so callers flip it directly on this object.
		 */
		public boolean isState = false; // 标记此通知是否已经被查看，当处于 展开 信息的时候，状态改为true

		public String getKey_name() {
			return key_name;
		}

		public void setKey_name(String key_name) {
			this.key_name = key_name;
		}

		public String getText_value() {
			return text_value;
		}

		public void setText_value(String text_value) {
			this.text_value = text_value;
		}
	}
}
