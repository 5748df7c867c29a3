/*
 * Response wrapper whose return_data holds one Label: a long uid plus four tag strings, each of
 * which, per the sample in the field notes, packs several comma-separated tags into one string.
 * Nothing in this class splits them; the getters return the raw strings.
 */
package com.wellarix.smartpregnancy.entity.net;

public class UserLabelBean extends BaseResponsBean {

	/**
	 * returnContent : { "uid": "5", "person_tag":
	 * "文艺女青年,胡思乱想派,睡太多姑娘,敏感肌肤型,习惯早起星人", "age_tag": "啃老族", "life_tag":
	 * "体制内一枚,朝九晚五族,金领一枚,创业公司,吃不饱饭", "other_tag":
	 * "总比喜欢看妹子,总比损友在身边,总比怀疑自己性别,总比任务经常失败,总比理论比操作强大"}
	 */

	public Label return_data;

	/**
	 * Label is an inner, non-static class, so each instance is tied to an enclosing UserLabelBean
	 * and cannot be created without one.
	 */
	public class Label {
		/**
		 * uid : 5 person_tag : 文艺女青年,胡思乱想派,睡太多姑娘,敏感肌肤型,习惯早起星人 age_tag :
		 * 啃老族 life_tag : 体制内一枚,朝九晚五族,金领一枚,创业公司,吃不饱饭 other_tag :
		 * 总比喜欢看妹子,总比损友在身边,总比怀疑自己性别,总比任务经常失败,总比理论比操作强大
		 */

		private long uid;
		private String person_tag;
		private String age_tag;
		private String life_tag;
		private String other_tag;

		public long getUid() {
			return uid;
		}

		public void setUid(long uid) {
			this.uid = uid;
		}

		/**
		 * Returns the raw comma-joined string; callers must split it themselves.
		 */
		public String getPerson_tag() {
			return person_tag;
		}

		public void setPerson_tag(String person_tag) {
			this.person_tag = person_tag;
		}

		public String getAge_tag() {
			return age_tag;
		}

		public void setAge_tag(String age_tag) {
			this.age_tag = age_tag;
		}

		public String getLife_tag() {
			return life_tag;
		}

		public void setLife_tag(String life_tag) {
			this.life_tag = life_tag;
		}

		public String getOther_tag() {
			return other_tag;
		}

		public void setOther_tag(String other_tag) {
			this.other_tag = other_tag;
		}
	}
}
