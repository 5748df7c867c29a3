/*
 * Groups the app's fixed values into nested interfaces so each is reached by a qualified name such
 * as HomeConstants.Key.ID. The groups cover view types, home section numbers, bean kinds, category
 * codes, entry screens, bundle keys, request keys, paging defaults and action names. Fields
 * declared in an interface are implicitly public static final, so every value here is a
 * compile-time constant.
 */
package com.mivaro.pptv.constants;

public interface HomeConstants {
	interface Type{
		String SEARCH_RESULT = "search_result";
		String LIST = "list";
		String GRID = "grid"; 
	}
	interface HomeVideoType{
		String HOME_SLID = "1";
		String HOME_TV = "2";
		String HOME_MOVIE = "3";
		String HOME_CARTOON = "4";
		String HOME_ZONGYI = "5";
		String HOME_SPORTS = "6";
	}
	interface BeanType{
		String HOME_TYPE = "home";
		String CATEGORY_TYPE = "category";
	}
	/**
	 * These codes number the same sections differently from HomeVideoType: movie is "1" here but
	 * "3" there, while TV is "2" in both, so a value from one set cannot stand in for the other.
	 */
	interface CategoryCode{
		String HOME_MOVIE = "1";
		String HOME_TV = "2";
		String HOME_ZONGYI = "3";
		String HOME_SPORTS = "4";
		String HOME_DUANPIAN = "5";
		String HOME_CARTOON = "6";
	}
	interface Enter{
		int PPTV_HOME = 0;
		int PPTV_TV = 1;
		int PPTV_FILM = 2;
		int PPTV_SPORTS = 3;
		int PPTV_VARIETY = 4;
		int PPTV_ANIMATION = 5;
		int PPTV_MY = 6;
	}
	interface Key{
		String CATEGORY_TYPE = "categroy_type";
		String CATEGORY_ENTER = "categroy_enter";
		String POSITION = "position";
		String VIDEO = "video";
		String PARENT_ID = "parent_id";
		String ID = "id";
		String SECOND_CATEGORY = "second_category";
	}
	interface RequestKey{
		String PARENT_ID = "parentId";
		String SUBCATE_ID = "subCateId";
		String QUERY_WORDS = "queryWords";
		String SEARCH_WORDS = "searchWords";
		String CATEGORY_ID = "categoryId";
		String START_INDEX = "startIndex";
		String MAX_COUNT = "maxCount";
	}
	/**
	 * Paging defaults are held as strings rather than ints: a page size of "18" and a first start
	 * index of "1".
	 */
	interface Common{
		String NUMS_PER_PAGE = "18";
		String FIRST_START_INDEX = "1";
	}
	/**
	 * 公共动作
	 */
	interface PublicAction {
		String ACTION_DEVICE_ADD = "device_add";

		/**
		 * Player 相关动作
		 */
		String ACTION_PLAER_PLAYURL_IS_CHANGE = "player_play_url_is_change";

		String ACTION_PLAYER_STATE_CHANGE = "player_state_change";
	}
}
