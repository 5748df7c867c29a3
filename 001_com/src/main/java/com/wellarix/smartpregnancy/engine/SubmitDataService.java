/*
 * Sends locally pending user data to the server in the background: each public method queues a
 * Runnable on the shared ThreadPool and returns at once. Four of the five methods check a pending
 * marker first, either a non-empty preference string or the isState flag of the stored custom
 * keyword. They return without queuing anything when nothing is pending. In each task a
 * return_code of "0" counts as success. The marker is cleared on success and kept or set on
 * another code, while a result of another type leaves it untouched, so a later call sends again.
 */
package com.wellarix.smartpregnancy.engine;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.db.LockCycleDao;
import com.wellarix.smartpregnancy.entity.DateBean;
import com.wellarix.smartpregnancy.entity.FirstMenstruationAge;
import com.wellarix.smartpregnancy.entity.MenstruationDay;
import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.entity.UserStatus;
import com.wellarix.smartpregnancy.entity.net.BaseResponsBean;
import com.wellarix.smartpregnancy.entity.net.CustomPublicBean;
import com.wellarix.smartpregnancy.entity.net.LockCycle;
import com.wellarix.smartpregnancy.entity.net.LockCycleBean;
import com.wellarix.smartpregnancy.entity.net.MensesLawBean;
import com.wellarix.smartpregnancy.entity.net.UserBaseInfoBean;
import com.wellarix.smartpregnancy.entity.net.UserHealthBean;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SPUtils;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.sp.SP_UserBaseInfo;
import com.wellarix.smartpregnancy.utils.CommonUtil;
import com.wellarix.smartpregnancy.utils.Logger;
import com.wellarix.smartpregnancy.utils.MyDateUtils;
import com.wellarix.smartpregnancy.utils.ThreadPool;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SubmitDataService
{
	/**
	 * 提交用户基本信息
	 */
	public static void asyncData(final Context ctx, final String id)
    {
		// The stored string serves only as a pending flag. Its content is never sent; the data is
		// rebuilt from SP_UserBaseInfo inside the task.
		String baseStr = SPUtils.getPreferenceString(ctx, "physiological_period_data");

		if (TextUtils.isEmpty(baseStr)) 
		{
			return;
		}

		Runnable task = new Runnable()
		{ 
			@Override
			public void run() {

		    	//1.获取用户信息-----------------------------------------------
		    	DateBean dateBean = SP_UserBaseInfo.getLastMenstruationDayInfo(ctx);//上次月经第一天
		    	MenstruationDay currMenstruationDay = SP_UserBaseInfo.getUserMenstruationDayInfo(ctx);	//经期天数
		    	MenstruationDay menstruationRangeInfo = SP_UserBaseInfo.getUserMenstruationRangeInfo(ctx);//生理周期
		    	MensesLawBean menstruationLawInfo = SP_UserBaseInfo.getUserMenstruationLawInfo(ctx);
		    	
		    	// 初潮年龄和用户状态不提交，固定为 "-1"
		    	FirstMenstruationAge menarche_age = null;
		    	UserStatus status = null;
		    	
		    	//整理数据
		    	MensesLawBean ml = new MensesLawBean();
		    	List parameters = CommonUtil.getNameValuePairInstans();
		    	UserBaseInfoBean baseInfo=new UserBaseInfoBean();
		    	baseInfo.uid=id;
		    	// The stored values carry a unit suffix that is stripped, so "28天" is sent as
		    	// "28"; missing values are sent as "-1".
		    	baseInfo.menses_day = (currMenstruationDay == null) ? "-1" : currMenstruationDay.value.replace("天", "");
		    	baseInfo.menarche_age = (menarche_age == null) ? "-1" : menarche_age.value.replace("岁", "");
		    	baseInfo.menses_cycle = (menstruationRangeInfo == null) ? "-1" : menstruationRangeInfo.value.replace("天","");
		    	// monthOfYears is passed plus one, so a stored 0 becomes month 1.
		    	baseInfo.last_menses_date = (dateBean==null) ? "-1" : MyDateUtils.getStringDateByYMH(dateBean.years, dateBean.monthOfYears+1, dateBean.dayOfMonths);
		    	baseInfo.state = (status == null) ? "-1" : String.valueOf(status.position);
		    	baseInfo.height = "-1";
		    	
		    	// Without a stored law, the ext object carries empty strings rather than "-1".
		    	ml.float_day = (menstruationLawInfo == null) ? "" : menstruationLawInfo.float_day.replace("天", "");
		    	ml.menses_law = (menstruationLawInfo == null) ? "" : menstruationLawInfo.menses_law;
		    	
		    	// ext holds the law as its own JSON string, so the data parameter is JSON with a
		    	// JSON string nested inside.
		    	baseInfo.ext =  JSON.toJSONString(ml);
		    	parameters.add(new BasicNameValuePair("uid",id));
		    	parameters.add(new BasicNameValuePair("data",JSON.toJSONString(baseInfo)));
		    	
		    	//2.提交数据----------------------------------------------
		    	Object result=BussinessNetEngine.upLoadUserBaseInfoRequest(parameters, ctx);

		    	//3.处理返回数据------------------------------------------
		    	if(result!=null && result instanceof BaseResponsBean)
		    	{
		    		BaseResponsBean br=(BaseResponsBean)result;
		    		if("0".equals(br.return_code))
		    		{
		    			// Only a "0" reply clears the flag; any other reply or failure leaves it
		    			// set for the next call.
		    			SPUtils.setPreference(ctx, "physiological_period_data", "");
		    		}
		    	}
			}
	    };
         
	    ThreadPool.getThreadPool().addTask(task);
         
   }
	
	/**
	 * 只提交所有的未提交成功的行经期数据
	 * @param ctx
	 * @param id
	 */
	public static void commitLockCycle(final Context ctx, final String id)
	{
		
		Runnable task = new Runnable() 
		{
		
		@Override
		public void run() 
		{
			
			// There is no pending check here: every stored cycle is sent, one request per cycle in
			// list order, each time this task runs.
			List<LockCycle> lists = LockCycleDao.getInstans(ctx).getLists();
			
			if (lists != null && lists.size() > 0) 
			{
				for (int i = 0; i < lists.size(); i++) 
				{
					LockCycle cycle = lists.get(i);
					
					List parameters = CommonUtil.getNameValuePairInstans();
					parameters.add(new BasicNameValuePair("uid", id));
					parameters.add(new BasicNameValuePair("menses_date", cycle.menses_date + ""));
					parameters.add(new BasicNameValuePair("menses_cycle", cycle.menses_cycle + ""));
					parameters.add(new BasicNameValuePair("menses_day", cycle.menses_day + ""));
					parameters.add(new BasicNameValuePair("float_day", cycle.float_day + ""));
					
					Object result=BussinessNetEngine.editUserLockCycleRequest(parameters, ctx);
					if (result != null && result instanceof LockCycleBean) 
					{
						LockCycleBean responsBean = (LockCycleBean) result;
						if ("0".equals(responsBean.return_code)) 
						{
							LockCycle return_data = responsBean.return_data;
							// On success, the server's returned cycle is written back through the
							// DAO.
							LockCycleDao.getInstans(ctx).addLockCycle(return_data);
						}
						else
						{
							// The first non-"0" reply ends the whole task, so later cycles wait
							// for the next call. A reply of another type just moves on to the next
							// cycle.
							return;
						}
					}
				}
			}
			
		 }
		};
		
        ThreadPool.getThreadPool().addTask(task);
	}
	
	/**
	 * 提交删除单个的生理期key
	 */
	public static void deleteLockCycle(final Context ctx, final String id)
	{
		// The value is read on the calling thread and captured. The task sends this value and, on
		// failure, writes it back even if the preference changed meanwhile.
		final String state = SPUtils.getPreferenceString(ctx, "delete_lock_cycle_key");
		
		if (TextUtils.isEmpty(state)) 
		{
			return;
		}	
			
		Runnable task = new Runnable() 
		{
			
			@Override
			public void run() 
			{
				List parameters = CommonUtil.getNameValuePairInstans();
				parameters.add(new BasicNameValuePair("uid", id));
				// The stored key is sent under the name "stage".
				parameters.add(new BasicNameValuePair("stage", state));
				Object result= BussinessNetEngine.delUserLockCycleRequest(parameters, ctx);
				if (result != null && result instanceof BaseResponsBean) 
				{
					BaseResponsBean responsBean = (BaseResponsBean) result;
					
					if ("0".equals(responsBean.return_code)) 
					{
						SPUtils.setPreference(ctx, "delete_lock_cycle_key", "");
						Logger.e("======", "锁定删除成功");
					}
					else
					{
						SPUtils.setPreference(ctx, "delete_lock_cycle_key", state);
					}
				}
			}
		};
			
        ThreadPool.getThreadPool().addTask(task);
	}
	
	/**
	 * 记一下
	 * @param ctx
	 * @param id
	 */
	public static void commitRemember(final Context ctx, final String id)
	{
		
		String stateRember = SPUtils.getPreferenceString(ctx, "save_remember_key");
		if (TextUtils.isEmpty(stateRember)) 
		{
			return;
		}
		
		Runnable task = new Runnable() 
		{
	    	@Override
			public void run() 
			{
	    		
	    		// The uid sent is the stored login id. With no active login nothing is sent and
	    		// the flag stays set.
	    		UserLoginInfo loginInfo = SP_LoginInfo.getLoginInfo(ctx);
				if (loginInfo.isLogin) 
				{
					UserHealthBean.Data userHealth = SP_UserBaseInfo.getUserHealth(ctx);
					List parameters = CommonUtil.getNameValuePairInstans();
					parameters.add(new BasicNameValuePair("uid", loginInfo.id));
					int symptom_id = userHealth.symptom_id;
					// Symptom ids 0 and 5 are both sent as 8, and every other id is sent as it is:
					// 0 → "8", 5 → "8", 3 → "3".
					if (symptom_id == 0 ) 
					{
						symptom_id = 8;
					}
					else if (symptom_id == 5) 
					{
						symptom_id = 8;
					}
					parameters.add(new BasicNameValuePair("symptom_id", symptom_id + ""));
					parameters.add(new BasicNameValuePair("menses_date", userHealth.menses_date + ""));
					parameters.add(new BasicNameValuePair("menses_cycle", userHealth.menses_cycle + ""));
					parameters.add(new BasicNameValuePair("menses_day", userHealth.menses_day + ""));
					parameters.add(new BasicNameValuePair("float_day", userHealth.float_day + ""));
					
					Object result=BussinessNetEngine.editUserHealthRequest(parameters, ctx);
					if (result != null && result instanceof BaseResponsBean) 
					{
						BaseResponsBean responsBean = (BaseResponsBean) result;
						if ("0".equals(responsBean.return_code)) 
						{
							Logger.e("记一下", "提交成功");
							SPUtils.setPreference(ctx, "save_remember_key", "");
						}
						else
						{
							// A non-"0" reply sets the flag to "1", which keeps it non-empty for
							// the next call.
							SPUtils.setPreference(ctx, "save_remember_key", "1");
						}
					}
				}
	    	}
	    };
	    	
	    ThreadPool.getThreadPool().addTask(task);
	}
	
	/**
	 * 提交自定义的关键词
	 * @param ctx
	 * @param id
	 */
	public static void commitCriticalCycle(final Context ctx, final String id)
	{
		// isState marks the custom keyword as not yet sent. A missing keyword or a false flag
		// means nothing is queued.
		CustomPublicBean.CustomPublic customPublic = SP_UserBaseInfo.getCustomPublic(ctx);
		if (customPublic == null) 
		{
			return;
		} else
		{
			boolean state = customPublic.isState;
			if (!state) 
			{
				return;
			}
		}
		
		Runnable task = new Runnable() 
		{
			@Override
			public void run() 
			{
				UserLoginInfo loginInfo = SP_LoginInfo.getLoginInfo(ctx);
				if (loginInfo.isLogin) 
				{
					List parameters = CommonUtil.getNameValuePairInstans();
					// The keyword is read again inside the task so that the latest stored keyword
					// is sent.
					CustomPublicBean.CustomPublic custom = SP_UserBaseInfo.getCustomPublic(ctx);
					parameters.add(new BasicNameValuePair("uid", loginInfo.id));
					parameters.add(new BasicNameValuePair("key_name", custom.getKey_name()));
					parameters.add(new BasicNameValuePair("text_value", custom.getText_value()));
					Object result = BussinessNetEngine.addCustomPublicRequest(parameters, ctx);
					if (result != null && result instanceof BaseResponsBean) 
					{
						BaseResponsBean bean = (BaseResponsBean) result;
						if ("0".equals(bean.return_code)) 
						{
							// Success clears the pending flag and any other code sets it; the
							// keyword is saved back either way. A result of another type leaves
							// the keyword as it was.
							custom.isState = false;
						}
						else
						{
							custom.isState = true;
						}
						SP_UserBaseInfo.setCustomPublic(ctx, custom);
					}
				}
				
			}
		};
		
		ThreadPool.getThreadPool().addTask(task);
	}
	
}
