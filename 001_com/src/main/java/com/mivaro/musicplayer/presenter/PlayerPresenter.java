/*
 * Drives a QT audio player screen: it picks the channel and program to play, fetches the channel's
 * programs page by page, plays, pauses, seeks and switches programs, and sends each change to the
 * view through showView with a UICode. Settings live in the static mPlayerConfig, which is shared
 * by every instance and handed to the player model by initPlayer. PlayerConfigManager keeps page,
 * offset, play id and loop mode in a local record that later start-ups read. initQTFM either
 * resumes from the config or record or starts a new channel, then initQTFMConfig loads the first
 * page and, when it had to create the config, calls initAll and play.
 */
package com.mivaro.musicplayer.presenter;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.musicplayer.R;
import com.mivaro.musicplayer.activity.ChannelRecommendActivity;
import com.mivaro.musicplayer.eventbusmodel.PlayStateChangeEvent;
import com.mivaro.musicplayer.model.ModelChangeUtils;
import com.mivaro.musicplayer.model.SuningChannel;
import com.mivaro.musicplayer.model.SuningChannelProgram;
import com.mivaro.musicplayer.mvpmodel.QTFMDataModelImpl;
import com.mivaro.musicplayer.mvpmodel.QTFMPlayerModelImpl;
import com.mivaro.musicplayer.mvpmodel.config.PlayerConfig;
import com.mivaro.musicplayer.mvpmodel.config.QTPlayerConfig;
import com.mivaro.musicplayer.mvpmodel.inter.StateChangeListener;
import com.mivaro.musicplayer.view.PopMenu;
import com.mivaro.smarthome.commonlib.AppInfo;
import com.mivaro.smarthome.commonlib.db.manager.PlayerConfigManager;
import com.mivaro.smarthome.commonlib.db.model.PlayerConfigLocal;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TimeUtils;

import fm.qingting.qtsdk.entity.Channel;
import fm.qingting.qtsdk.entity.ChannelProgram;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayerPresenter extends BasePresenter<IBaseView> {
	/**
	 * Player model for the QT type; most playback calls and state reads go through it.
	 */
	QTFMPlayerModelImpl mQTFMPlayerModelImpl = new QTFMPlayerModelImpl();
	QTFMDataModelImpl mQTFMDataModelImpl = new QTFMDataModelImpl();

	public int channelId = 0; //目前专辑的id
	/**
	 * Position in the combined list of loaded programs, which starts at firstPage, so prepending a
	 * page in loadMoreBefore shifts it.
	 */
	public int curIndex = 0; //播放列表中正在播放的第几个item
	PopMenu mPopMenu;
	public final int PAGE_SIZE = 30;//每页大小
	/**
	 * Programs held in memory span the pages firstPage through lastPage, each PAGE_SIZE long.
	 */
	public int firstPage = 0; //播放的第一页
	public int lastPage = 0; //播放的最后一页
	/**
	 * Stays 0 until initDetail receives channel details; while 0, loadMoreLast does not stop at a
	 * last page.
	 */
	int totalPage = 0; //总共多少页
	/**
	 * Static, so the config outlives a presenter; null means there is nothing to resume.
	 */
	public static PlayerConfig mPlayerConfig;//播放相关的配置
	/**
	 * Values are 0 list loop, -1 play in order, 1 single loop and -2 random, as labelled in
	 * changeLoopModel.
	 */
	int loopMode = 0;//循环模式
	boolean isSeeking = false; //拖动中

	/**
	 * 初始化qt的播放器
	 */
	public void initQTFM(int offset, int clickPage, int channelId, int programId) {
		// A -1 in any argument means no explicit request, so the previous config or the saved
		// record is used.
		if(offset == -1 || clickPage == -1 || channelId == -1 || programId == -1) {
			checkBefore();
		} else {
			if(mPlayerConfig != null){
				// When isNew reports true for these ids, the old config is dropped so
				// initQTFMConfig builds a new one instead of reusing it.
				if(mPlayerConfig.isNew(1, channelId, programId + "")) {
					mPlayerConfig = null;
				}
			}
			playNewOneQTFM(offset, clickPage, channelId);
		}
	}

	/**
	 * 播放一个新的qt，先重置界面
	 */
	private void playNewOneQTFM(int offset, int clickPage, int channelId) {
		showView(UICode.CLEAR_UI, null);
		this.channelId = channelId;
		this.firstPage = clickPage;
		this.lastPage = clickPage;
		// firstPage was just set to clickPage, so this reduces to offset: clickPage 3, offset 5
		// gives (3-3)*30+5 = 5.
		this.curIndex = (clickPage - firstPage) * PAGE_SIZE + offset;
		initQTFMConfig(offset, clickPage);
	}

	/**
	 * 从本地读取配置
	 */
	private void playFromLocal() {
		PlayerConfigLocal playConfig = PlayerConfigManager.getSingleton().getPlayConfig();
		if(playConfig != null ) {
			// A saved record missing any key value cannot start playback, so the recommendation
			// screen is opened instead.
			if(playConfig.getChannelId() == 0 || playConfig.getOffset() == -1
					|| playConfig.getClickPage() == -1 || playConfig.getChannelId() == -1
					|| playConfig.getPlayId().equals("-1") || playConfig.getPlayId().equals("")) {
				gotoTuijian();
			} else {
				playNewOneQTFM(playConfig.getOffset(), playConfig.getClickPage(), playConfig.getChannelId());
				// The mode from the record is applied after playNewOneQTFM has started its setup.
				loopMode = playConfig.getMode();
				showView(UICode.CHANGE_LOOP_MODE, loopMode);
			}
		} else {
			gotoTuijian();
		}
	}

	/**
	 * 跳转到推荐页面
	 */
	private void gotoTuijian() {
		Intent intent = new Intent(getContext(), ChannelRecommendActivity.class);
		getContext().startActivity(intent);
		// The player activity is finished, so the recommendation screen replaces it.
		getActivity().finish();
	}

	/**
	 * 检查之前的配置情况
	 */
	private void checkBefore() {
		if (mPlayerConfig == null) {
			//外面也没有配置
		    playFromLocal();
		} else {
			//配置不为空
			if(mPlayerConfig.offset != -1 && mPlayerConfig.clickPage != -1 && ((QTPlayerConfig)mPlayerConfig).channelId != -1 && !mPlayerConfig.playId.equals("-1") && !mPlayerConfig.playId.equals("")){
				playNewOneQTFM(mPlayerConfig.offset, mPlayerConfig.clickPage, ((QTPlayerConfig)mPlayerConfig).channelId);
			} else {
				//配置中没有关键的连接信息
				playFromLocal();
			}
		}
	}


	/**
	 * 初始化数据相关
	 */
	public void initQTFMConfig(int offset, int clickPage) {
		// Reuse path: listener and player are rebound, and duration, status and progress are
		// restored only when positive.
		if (mPlayerConfig != null) {
			//配置不为空，直接沿用

			initAll();
			if (mPlayerConfig.totalDuration > 0) {
				showView(UICode.DURATION_CHANGE, mPlayerConfig.totalDuration);
			}
			if (mPlayerConfig.status > 0) {
				showView(UICode.STATE_CHANGE, mPlayerConfig.status);
			}
			if (mPlayerConfig.progress > 0) {
				showView(UICode.PROGRESS_CHANGE, mPlayerConfig.progress);
			}

			// Status 1 is the playing state, so playback resumes with a UI refresh and no seek.
			if (mPlayerConfig.status == 1) {
				//正在播放，继续播放并刷新界面
				play(true, false);

			} else {
				mSuningChannelProgram = ModelChangeUtils
						.changeToSuningChannelProgram(mQTFMPlayerModelImpl
								.getPlayProgram());
				showView(UICode.ITEM_SHOW_CODE, mSuningChannelProgram);
			}
		}
			// The first page is requested in both paths; an existing config is only updated, while
			// a missing one is created, initialised and played.
			mQTFMDataModelImpl.getProgramList(firstPage, PAGE_SIZE,
					channelId, new IBaseModel.CallBack() {
						@Override
						public void success(Object data) {
							List<ChannelProgram> list = new ArrayList<>();
							list.addAll((Collection<? extends ChannelProgram>) data);
							//页码、在页码中的偏移量、专辑号...总之是一个"点"
							PlayerConfigManager.getSingleton().saveOrUpdateModel(1, clickPage, offset, channelId);
							if(mPlayerConfig != null){
								((QTPlayerConfig) mPlayerConfig).channelId = channelId;
								((QTPlayerConfig) mPlayerConfig).programIds = list;
								((QTPlayerConfig) mPlayerConfig).curIndex = curIndex;
								((QTPlayerConfig) mPlayerConfig).firstPage = firstPage;
								((QTPlayerConfig) mPlayerConfig).offset = offset;
							} else {
								//这个qtfm原先不存在，那就只能创建这个config
								mPlayerConfig = new QTPlayerConfig(channelId, curIndex);
								((QTPlayerConfig) mPlayerConfig).programIds = list;
								// programIds and positions are set before initAll, so initPlayer
								// hands over a config that already holds the list.
								mPlayerConfig.firstPage = firstPage;
								mPlayerConfig.clickPage = clickPage;
								mPlayerConfig.offset = offset;
								initAll();
								play(true, true);
							}
						}
						@Override
						public void fail(Object data) {

						}
					});
	}

	/**
	 * 给播放器的一些状态参数设置监听器
	 */
	private void setListener() {
		if (mPlayerConfig == null) {
			return;
		}

		// The listener is stored on the config, which initPlayer later passes to the player model.
		mPlayerConfig.mStateChangeListener = new StateChangeListener() {
			@Override
			public void onPlayStateChange(int state) {
				LogX.e("checkplayer", "onPlayStateChange-beging");
				showView(UICode.STATE_CHANGE, state);
				LogX.e("checkplayer", "onPlayStateChange-type:"+mPlayerConfig.playerType);
				//qt播放结束或停止时，自动切到下一个
				if(mPlayerConfig.playerType == 1) {
					switch (state) {
						// States 4 and 6 are end and stop; the next program starts with manual
						// false, so single loop replays the current one.
						case 4:
							//播放结束，自动播放下一个
							QTFMNextPlay(false);
							break;
						case 6:
							//播放停止，同样播放下一个
							QTFMNextPlay(false);
							break;
						default:
							break;
					}
				}
			}

			/**
			 * 回调进度，SeekBar做进度的监听，这里形式上比较"精细化"
			 */
			@Override
			public void onPlayProgressChange(int progress) {
				// While the seek bar is being dragged, player progress is ignored so the thumb is
				// not pulled back.
				if(!isSeeking) {
					showView(UICode.PROGRESS_CHANGE, progress);
				}

			}

			/**
			 * 回调完整时间，SeekBar做时间的显示，做进度条的seekTo，这里形式上比较"精细化"
			 */
			@Override
			public void onPlayDurationChange(int duration) {
				showView(UICode.DURATION_CHANGE, duration);
			}
		};
	}

	/**
	 * 移除监听器
	 */
	public void removeListener(){
		mQTFMPlayerModelImpl.removeListener();

	}

	/**
	 * 初始化相关资源的入口
	 */
	private void initAll() {
		if (mPlayerConfig == null) {
			return;
		}

		// Loop mode is reloaded from the database each time setup runs.
		loopMode = PlayerConfigManager.getSingleton().getPlayLooperModel();
		showView(UICode.CHANGE_LOOP_MODE, loopMode);

		// The listener is set before initPlayer, so the config given to the player model already
		// carries it.
		setListener();
		initPlayer();
		initDetail();
	}

	/**
	 * 初始化专辑的信息，支撑整个专辑的标题展示等更外部UI显示
	 */
	private void initDetail() {
		if (mPlayerConfig == null) {
			return;
		}
		if(mPlayerConfig.playerType == 1) {
			mQTFMDataModelImpl.getChannelDetail(channelId, new IBaseModel.CallBack() {
				@Override
				public void success(Object data) {
					Channel channel = (Channel) data;
					// Integer division plus one: 65 programs with pages of 30 give 65/30+1 = 3.
					totalPage = (int) (channel.getProgramCount() / pageSize) + 1;
					mSuningChannel = ModelChangeUtils.changeToSuningChannel(channel);
					showView(UICode.DETAIL_SHOW_CODE, mSuningChannel);
				}
				@Override
				public void fail(Object data) {
				}
			});
		}
	}

	/**
	 * 初始化播放器--QT
	 */
	public void initPlayer() {
		if (mPlayerConfig == null) {
			return;
		}
		if(mPlayerConfig.playerType == 1) {
			mQTFMPlayerModelImpl.initPlayer(mPlayerConfig);
		}
	}

	/**
	 * 播放QT
	 * @param refreshUIFlag 是否需要刷新界面的UI
	 */
	public void play(final boolean refreshUIFlag, boolean needSeek) {
		if (mPlayerConfig == null) {
			return;
		}
		if(mPlayerConfig.playerType == 1) {
			// needSeek is passed straight to the model; on success the play id and status are
			// recorded and the page, offset and id are persisted.
			mQTFMPlayerModelImpl.play(needSeek, new IBaseModel.CallBack() {
				@Override
				public void success(Object data) {
					mPlayerConfig.playId = "" + mQTFMPlayerModelImpl.getPlayProgram().getId();
					mPlayerConfig.status = mQTFMPlayerModelImpl.getPlayer().getState();
					mSuningChannelProgram = ModelChangeUtils.changeToSuningChannelProgram(mQTFMPlayerModelImpl.getPlayProgram());
					if(refreshUIFlag) {
						showView(UICode.ITEM_SHOW_CODE, mSuningChannelProgram);
					}

					//更新数据库---点击的页码和偏移量
					PlayerConfigManager.getSingleton().updateClickPageAndOffset(mPlayerConfig.clickPage, mPlayerConfig.offset);
					//修改id和url
					PlayerConfigManager.getSingleton().updatePlayIdAndUrl(mPlayerConfig.playId, "");

				}

				@Override
				public void fail(Object data) {
					// Failures are shown to the user as a toast only; config and database stay
					// unchanged.
					toast(data.toString());
				}
			});
		} else {
			toast("未知类型！");
		}
	}



	/**
	 * 暂停播放
	 */
	public void pause() {
		if (mPlayerConfig == null) {
			return;
		}
		if(mPlayerConfig.playerType == 1) {
			mQTFMPlayerModelImpl.pause(new IBaseModel.CallBack() {
				@Override
				public void success(Object data) {
					mPlayerConfig.status = mQTFMPlayerModelImpl.getPlayer().getState();
				}

				@Override
				public void fail(Object data) {
					toast(data.toString());
				}
			});
		} else {
			toast("未知类型");
		}
	}

	/**
	 * 上一条
	 */
	public void pre() {
		if (mPlayerConfig == null) {
			return;
		}
		if(mPlayerConfig.playerType == 1){
			QTFMPrePlay(true);
		} else {
			toast("未知类型");
		}
	}

	/**
	 * 下一条
	 */
	public void next() {
		if (mPlayerConfig == null) {
			return;
		}
		if(mPlayerConfig.playerType == 1){
			QTFMNextPlay(true);
		} else {
			toast("未知类型");
		}
	}

	/**
	 * QT的上一条，循环形式主要就控制在这了。
	 * checkIndex结果：-99992没有数据，-99991超出末尾，-99990超出开头
	 */
	private void QTFMPrePlay(boolean manual) {
		// index starts from curIndex - 1, while checkIndex(true) reports -99990 past the start,
		// -99991 past the end and -99992 no data, each handled per loop mode.
		int index = 0;
		switch (loopMode) {
			case 0:
				//列表循环
				index = curIndex - 1;
				switch(mQTFMPlayerModelImpl.checkIndex(true)) {
					case -99990:
						//已经到第一个之前，回到最后一个
						index = mQTFMPlayerModelImpl.getLastPlayProgramIndex();
						break;
					case -99992:
						toast("没有数据");
						return;
					case -99991:
						toast("已经是最后一个节目");
						return;
				}
				break;
			// Play-in-order mode stops at the start with a toast instead of wrapping.
			case -1:
				//顺序播放，到头就停
				index = curIndex - 1;
				switch(mQTFMPlayerModelImpl.checkIndex(true)) {
					case -99992:
						toast("没有数据");
						return;
					case -99991:
						return;
					case -99990:
						toast("已经是第一个节目");
						return;
				}
				break;
			case 1:
				//单曲循环，手动切换时才换节目，否则重播当前
				if(manual){
					index = curIndex - 1;
					switch (mQTFMPlayerModelImpl.checkIndex(true)) {
						case -99990:
							//已经到第一个之前，回到最后一个
							index = mQTFMPlayerModelImpl.getLastPlayProgramIndex();
							break;
						case -99992:
							toast("没有数据");
							return;
						case -99991:
							toast("已经是最后一个节目");
							return;
					}
				} else {
					// Automatic advance in single loop replays the current program from a seek.
					play(false, true);
					return;
				}
				break;
			case -2:
				//随机播放，这个和切换item无关，直接独立
				index = mQTFMPlayerModelImpl.getRandomPlayProgramIndex();
				// The model returns -1 when there is no program to pick at random.
				if(index == -1){
					return;
				}
				break;
		}
		chooseOne(index);
	}

	/**
	 * QT的下一条
	 */
	private void QTFMNextPlay(boolean manual) {
		// Mirrors QTFMPrePlay with checkIndex(false); wrapping goes to index 0.
		int index = 0;
		switch (loopMode) {
			case 0:
				//列表循环，到达末尾时回到第一个
				index = curIndex + 1;
				switch(mQTFMPlayerModelImpl.checkIndex(false)) {
					case -99991:
						index = 0;
						break;
					case -99992:
						toast("没有数据");
						return;
				}
				break;
			case -1:
				//顺序播放，到末尾就停
				index = curIndex + 1;
				switch(mQTFMPlayerModelImpl.checkIndex(false)) {
					// Play-in-order mode stops at the end instead of wrapping.
					case -99991:
						toast("已经是最后一个节目");
						return;
					case -99992:
						toast("没有数据");
						return;
					case -99990:
						return;
				}
				break;
			case 1:
				//单曲循环，手动切换时才换节目，否则重播当前
				if(manual){
					index = curIndex + 1;
					switch (mQTFMPlayerModelImpl.checkIndex(false)) {
						case -99991:
							//到达末尾，回到第一个
							index = 0;
							break;
						case -99992:
							toast("没有数据");
							return;
					}
				} else {
					play(false, true);
					return;
				}
				break;
			case -2:
				//随机播放，这个和切换item无关，直接独立
				index = mQTFMPlayerModelImpl.getRandomPlayProgramIndex();
				if(index == -1){
					return;
				}
				break;
		}
		chooseOne(index);
	}

	/**
	 * 设置进度
	 */
	public void setProgress(final int progress) {
		if (mPlayerConfig == null) {
			return;
		}
		// The seek result only refreshes the stored status; the UI is updated later by the
		// progress callback.
		if(mPlayerConfig.playerType == 1) {
			mQTFMPlayerModelImpl.setProgress(progress, new IBaseModel.CallBack() {
				@Override
				public void success(Object data) {
					mPlayerConfig.status = mQTFMPlayerModelImpl.getPlayer().getState();
				}

				@Override
				public void fail(Object data) {
					toast(data.toString());
				}

			});
		} else {
			toast("未知类型！");
		}
	}

	/**
	 * beginSeeking and stopSeeking bracket a seek-bar drag and gate onPlayProgressChange.
	 */
	public void beginSeeking() {
		isSeeking = true;
	}

	public void stopSeeking() {
		isSeeking = false;
	}

	public void playOrPause() {
		if (mPlayerConfig == null) {
			return;
		}
		if(mPlayerConfig.playerType != 1){
		}

		// Toggles on the stored status: 1 pauses, any other value plays without seeking.
		if(mPlayerConfig.status == 1){
			pause();
		} else {
			play(false, false);
		}
	}

	/**
	 * Display models cached from the last channel detail and played program.
	 */
	SuningChannel mSuningChannel;
	SuningChannelProgram mSuningChannelProgram;

	/**
	 * 刷新UI---"播放状态"有关
	 */
	public String getStateTxtShow(int state, ImageView loading, ImageView playOrPause) {
		// Returns the status text and also sets the loading and play/pause images for QT states.
		if (mPlayerConfig == null) {
			return "PlayerConfig初始化失败";
		}
		String str = "未知";
		boolean isPlaying = false;
		if(mPlayerConfig.playerType == 1) {
			switch (state) {
				case -1://无效
					str = "";
					break;
				case 0://加载中
					str = "加载中。。。";
					// Alpha 0xff shows the loading image and 0 hides it.
					loading.setImageAlpha(0xff);
					break;
				case 1:
					str = "播放中。。。";
					// With no network, the loading image stays visible even while the state is
					// playing.
					if(AppInfo.hasNet){
						loading.setImageAlpha(0);
						playOrPause.setImageResource(R.drawable.player_music_click_pause);
						playOrPause.setContentDescription("暂停");
					} else {
						//无网络情况
						loading.setImageAlpha(0xff);
					}
					isPlaying = true;
					break;
				case 2:
					str = "暂停";
					playOrPause.setImageResource(R.drawable.player_music_click_play);
					playOrPause.setContentDescription("播放");
					break;
				case 3:
					str = "播放错误";
					break;
				case 4:
					str = "当前播放结束";
					break;
				case 5:
					str = "资源获取失败";
					break;
				case 6:
					str = "播放停止";
					break;
			}
		}
		// An event is posted on every call, with isPlaying true only for state 1.
		EventBus.getDefault().post(new PlayStateChangeEvent(isPlaying));
		return str;
	}

	/**
	 * 切换item操作
	 */
	public void chooseOne(int index) {
		LogX.e("checkplayer", "chooseOne-beging");
		if (mPlayerConfig == null) {
			return;
		}
		LogX.e("checkplayer", "chooseOne-0");
		if(mPlayerConfig.playerType == 1){

			LogX.e("checkplayer", "chooseOne-1");
			// Choosing the program already playing does nothing, so it is not restarted.
			if (curIndex == index) {
			    return;
			}
			LogX.e("checkplayer", "chooseOne-2");
			//切换节目，先重置界面
			showView(UICode.CLEAR_UI, null);
			changeCurIndex(index);
			// curIndex is now index; firstPage 2 and index 35 give clickPage 35/30+2 = 3 and
			// offset 35-(3-2)*30 = 5.
			mPlayerConfig.clickPage = index / PAGE_SIZE + firstPage;
			mPlayerConfig.offset = curIndex - (mPlayerConfig.clickPage - firstPage) * PAGE_SIZE;
			play(true, true);
		}
	}

	/**
	 * 点击pop
	 */
	public void showPop(ImageView v) {
		// The menu is rebuilt from the model's current list and then moved to the playing item.
		mPopMenu = new PopMenu(getActivity(), this);
		mPopMenu.showAsDropDown(v);
		List<String> list = new ArrayList<>();
		List<ChannelProgram> l = mQTFMPlayerModelImpl.getPlayProgramList();
		for(int i =0; i < ListUtils.getSize(l); i++){
			list.add(l.get(i).getTitle()+"");
		}
		mPopMenu.addItems(list);
		mPopMenu.gotoIndex();
	}

	/**
	 * 加载更多--往前的
	 */
	public void loadMoreBefore() {
		if(mPlayerConfig.playerType == 1){
			// Page 1 or below counts as the first page, so nothing earlier is loaded.
			if(firstPage <= 1){
				//就是第一页
				mPopMenu.isFirst();
				mPopMenu.doFinishRefresh();
				return;
			}
			// firstPage moves back before the request and is restored in fail.
			firstPage--;
			mPlayerConfig.firstPage = firstPage;
			mQTFMDataModelImpl.getProgramList(firstPage, PAGE_SIZE,
					channelId, new IBaseModel.CallBack() {
					@Override
					public void success(Object data) {
						List<ChannelProgram> list = new ArrayList<>();
						list.addAll((Collection<? extends ChannelProgram>) data);
						// Prepending shifts the playing position by the new page's size: curIndex
						// 5 plus 30 gives 35.
						changeCurIndex(curIndex + ListUtils.getSize(list));
						((QTPlayerConfig) mPlayerConfig).programIds.addAll(0, list);
						//更新清单
						if(mPopMenu != null) {
							List<String> l = new ArrayList<>();
							for (int i = 0; i < ListUtils.getSize(list); i++) {
								l.add(list.get(i).getTitle() + "");
							}
							mPopMenu.addItemsBefore(l);
							mPopMenu.doFinishRefresh();
						}
					}
					@Override
					public void fail(Object data) {
						firstPage++;
						mPlayerConfig.firstPage = firstPage;
						if(mPopMenu != null) {
							mPopMenu.doFinishRefresh();
						}
					}
				});
		}
	}

	/**
	 * 加载更多--往后的
	 */
	public void loadMoreLast() {
		if(mPlayerConfig.playerType == 1) {
			// The end check only applies once totalPage is known.
			if(totalPage > 0) {
				if (lastPage >= totalPage) {
					//已经是最后一页
					toast("已经是最后一页");
					mPopMenu.isLast();
					mPopMenu.doFinishLoadMore();
					return;
				}
			}
			// lastPage is advanced before the request and rolled back on failure.
			lastPage++;
			mQTFMDataModelImpl.getProgramList(lastPage, PAGE_SIZE,
				channelId, new IBaseModel.CallBack() {
					@Override
					public void success(Object data) {
						List<ChannelProgram> list = new ArrayList<>();
						list.addAll((Collection<? extends ChannelProgram>) data);
						int size = ListUtils.getSize(list);
						((QTPlayerConfig) mPlayerConfig).programIds.addAll(list);
						//更新清单
						if(mPopMenu != null) {
							List<String> l = new ArrayList<>();
							for (int i = 0; i < size; i++) {
								l.add(list.get(i).getTitle() + "");
							}
							mPopMenu.addItemsLast(l);
							mPopMenu.doFinishLoadMore();
							// A page shorter than PAGE_SIZE marks the end of the channel, even if
							// totalPage is unknown.
							if(size < PAGE_SIZE) {
								//说明在这个逻辑中，已经是最后一页了
								mPopMenu.isLast();
								mPopMenu.doFinishLoadMore();
							}
						}
					}

					@Override
					public void fail(Object data) {
						lastPage--;
						if(mPopMenu != null) {
							mPopMenu.doFinishLoadMore();
						}
					}
				});
		}
	}

	/**
	 * Keeps the presenter's curIndex and the config's copy equal; every index change should pass
	 * through here.
	 */
	private void changeCurIndex(int i) {
		curIndex = i;
		mPlayerConfig.curIndex = curIndex;
	}

	/**
	 * Durations are milliseconds; zero or negative shows 00:00.
	 */
	public String getTimeStr(int duration, TextView v) {
		if(duration <= 0 ){
			return "00:00";
		}
		// Whole seconds are passed on, so 125000 ms becomes 125.
		return TimeUtils.getTime(duration/1000);
	}

	/**
	 * 切换循环模式
	 */
	public void changeLoopModel() {
		if(mPlayerConfig.playerType == 1) {
			// Pressing cycles through -2, -1, 0 and 1, then back to -2.
			if(loopMode >= 1) {
				loopMode = -2;
			} else {
				loopMode++;
			}
			showView(UICode.CHANGE_LOOP_MODE, loopMode);
		}
		String msg = "";
		// The message follows the new mode, and the mode is then written to the database.
		switch (loopMode) {
			case 0:
				msg = "循环播放";
				break;
			case -2:
				msg = "随机播放";
				break;
			case 1:
				msg = "单曲循环";
				break;
			case -1:
				msg = "顺序播放";
				break;
		}
		toast(msg);
		//写入数据库
		PlayerConfigManager.getSingleton().updateLoopModel(loopMode);
	}

	/**
	 * Codes passed to showView to tell the view which part to update.
	 */
	public interface UICode {

		/**
		 * 播放器状态code
		 */
		int STATE_CHANGE = 0;
		int PROGRESS_CHANGE = 1;
		int DURATION_CHANGE = 2;

		int CLEAR_UI = 3;
		int DETAIL_SHOW_CODE = 6;
		int ITEM_SHOW_CODE = 7;
		int CHANGE_LOOP_MODE = 8;
	}

	/**
	 * Returns the program last converted for display, not the channel.
	 */
	public SuningChannelProgram getChannel() {
		return mSuningChannelProgram;
	}

}
