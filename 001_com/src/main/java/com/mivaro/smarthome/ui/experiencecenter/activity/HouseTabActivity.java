/*
 * Runs a three-page room showcase: a swipeable pager of living room, kitchen and toilet fragments
 * with a matching title and indicator dot, plus three animated overlays for a welcome, a go-home
 * mode and a sleep mode. onCreate clears a private preference file, fills the shared fragment
 * list, then calls initView, which wires the pager, dots and buttons and loads each animation;
 * only after that can the welcome animation start. The two mode buttons hide one overlay, play the
 * other and pass the same mode change to the living room fragment. onDestroy cancels the
 * animations, removes the fragments in one transaction and drops the view references.
 */
package com.mivaro.smarthome.ui.experiencecenter.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.ui.experiencecenter.RecycleUtil;
import com.mivaro.smarthome.ui.experiencecenter.fragment.KitchenFragment;
import com.mivaro.smarthome.ui.experiencecenter.fragment.LivingRoomFragment;
import com.mivaro.smarthome.ui.experiencecenter.fragment.ToiletFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class HouseTabActivity extends SmartHomeBaseActivity implements View.OnClickListener
{
    /**
     * Holds the pages in order; MyAdapter keeps a reference to this same list, not a copy, so it
     * must be filled before initView builds the adapter.
     */
    private ArrayList<Fragment> mListFragments = new ArrayList<Fragment>();
    
    private ViewPager contentViewPager;
    
    private View wel_go_home_modelView, go_started_home_view, sleep_txt_status_layout, sleep_modelView;
    
    private ImageView dot_frist;
    
    private ImageView dot_second;
    
    private ImageView dot_third;
    
    /**
     * Indicator dots indexed by pager position; onPageSelected looks a dot up by position, so this
     * must hold exactly one dot per page, in the same order as mListFragments.
     */
    private Vector<ImageView> mDots = new Vector<ImageView>();
    
    private RelativeLayout mainFrameTabFrameLayout;
    
    private TextView titleView;
    
    private ImageButton imgBackButton;
    private ImageView btn_go_home, btn_sleep;
    /**
     * 
     * ClearCache说明：清除共享文件缓存变量
     * 
     */
    private void clearShareValues()
    {
        // Removes every entry of the private "Virtual_File" preference file, and commit writes at
        // once; it runs on create and again on destroy, so no values from an earlier visit remain.
        SharedPreferences settings = getSharedPreferences("Virtual_File", MODE_PRIVATE);
        settings.edit().clear().commit();
    }
    
    /**
     * Keeps the sleep status text visible only while sleepAnim runs; the null checks matter
     * because onDestroy sets this view field to null.
     */
    private Animation.AnimationListener sleepAnimationListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation)
        {
            if (sleep_txt_status_layout != null)
            {
                sleep_txt_status_layout.setVisibility(View.VISIBLE);
            }
        }
        
        @Override
        public void onAnimationRepeat(Animation animation)
        {
            
        }
        
        @Override
        public void onAnimationEnd(Animation animation)
        {
            
            if (sleep_txt_status_layout != null)
            {
                sleep_txt_status_layout.setVisibility(View.GONE);
            }
        }
    };
    
    
    /**
     * 欢迎回家动画
     */
    private Animation.AnimationListener welAnimListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation)
        {
            // The welcome overlay shows only while goWelHomeappAnim plays and is set to GONE when
            // it ends, so it takes no layout space afterwards.
            if (wel_go_home_modelView != null)
            {
               
                wel_go_home_modelView.setVisibility(View.VISIBLE);
            }
        }
        
        @Override
        public void onAnimationRepeat(Animation animation)
        {
            
        }
        
        @Override
        public void onAnimationEnd(Animation animation)
        {
            if (wel_go_home_modelView != null)
            {
                wel_go_home_modelView.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Only the end callback acts: the overlay that startGoHomeModel makes visible is hidden again
     * once one run of gohomeAnim finishes.
     */
    private Animation.AnimationListener gohomeAnimListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation)
        {
            
        }
        
        @Override
        public void onAnimationRepeat(Animation animation)
        {
            
        }
        
        @Override
        public void onAnimationEnd(Animation animation)
        {
            if (go_started_home_view != null)
            {
               
                
                go_started_home_view.setVisibility(View.GONE);
                
            }
        }
    };
    /**
     * Each animation is loaded once and reused; the mode methods reset and replay these same
     * instances rather than loading new ones.
     */
    private Animation goWelHomeappAnim, gohomeAnim, sleepAnim;
    
    /**
     * Leaves the welcome overlay visible with its animation attached; the animation itself is
     * started later from onCreate through startWelGoHomeModel.
     */
    private void initWelAnim()
    {
        goWelHomeappAnim = AnimationUtils.loadAnimation(this, R.anim.apha_in_auto_start_go_home);
        goWelHomeappAnim.setAnimationListener(welAnimListener);
        wel_go_home_modelView = findViewById(R.id.id_house_wel_go_home_model);
        wel_go_home_modelView.setAnimation(goWelHomeappAnim);
        wel_go_home_modelView.setVisibility(View.VISIBLE);
        
    }
    /**
     * Attaches gohomeAnim but hides the overlay and resets the animation, so nothing shows until
     * startGoHomeModel makes the view visible and starts it.
     */
    private void initGoHomeAnim()
    {
        go_started_home_view = findViewById(R.id.id_house_go_home_model);
        gohomeAnim = AnimationUtils.loadAnimation(this, R.anim.apha_in_go_home);
        gohomeAnim.setAnimationListener(gohomeAnimListener);
        go_started_home_view.setAnimation(gohomeAnim);
        go_started_home_view.setVisibility(View.GONE);
        gohomeAnim.reset();
    }
    /**
     * Stops the welcome and go-home animations and hides the go-home overlay first, so the sleep
     * overlay is the only one left showing; reset before start replays sleepAnim from its
     * beginning even after an earlier run.
     */
    private void startSleepModel()
    {
        wel_go_home_modelView.clearAnimation();
        gohomeAnim.reset();        
        go_started_home_view.setVisibility(View.GONE);
        go_started_home_view.clearAnimation();
        sleep_modelView.setVisibility(View.VISIBLE);
        sleepAnim.reset();
        sleepAnim.start();
        // livingRoomFragment is assigned in onCreate before initView, and the cast relies on it
        // being the LivingRoomFragment placed at page 0.
        if (livingRoomFragment != null)
        {
            LivingRoomFragment fragment = (LivingRoomFragment) livingRoomFragment;
            fragment.startSleepModel();
        }
    }
    private void startWelGoHomeModel()
    {
        wel_go_home_modelView.startAnimation(goWelHomeappAnim);
    }
    /**
     * Mirror of startSleepModel: hides the sleep overlay, shows the go-home overlay and starts
     * gohomeAnim, whose listener hides that overlay again when it ends.
     */
    private void startGoHomeModel()
    {
        wel_go_home_modelView.clearAnimation();
        sleep_modelView.setVisibility(View.GONE);
        go_started_home_view.setVisibility(View.VISIBLE);
        go_started_home_view.startAnimation(gohomeAnim);
        
        if (livingRoomFragment != null)
        {
            LivingRoomFragment fragment = (LivingRoomFragment) livingRoomFragment;
            fragment.startGoHomeModel();
        }
    }
    /**
     * sleepAnim is attached to the status text layout, not to the sleep overlay, and is cancelled
     * right after attaching; startSleepModel later resets and starts it.
     */
    private void initSleepModelAnim()
    {
        
        sleep_modelView = findViewById(R.id.id_house_sleep_model);
        sleep_txt_status_layout = findViewById(R.id.txt_status_layout);
        sleepAnim = AnimationUtils.loadAnimation(this, R.anim.apha_in_sleep);
        sleepAnim.setAnimationListener(sleepAnimationListener);
        sleep_txt_status_layout.setAnimation(sleepAnim);
        sleepAnim.cancel();
    }
    /**
     * The title starts on the living room text to match page 0; onPageSelected keeps it in step
     * afterwards.
     */
    private void initTitle()
    {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.home_living_room);
        imgBackButton = (ImageButton) findViewById(R.id.btn_left);
        imgBackButton.setVisibility(View.VISIBLE);
        imgBackButton.setOnClickListener(this);
    }
    
    /**
     * Order matters here: initWelAnim must run before onCreate calls startWelGoHomeModel, and
     * initSleepModelAnim and initGoHomeAnim must run before any mode button can be tapped, since
     * those handlers use the loaded animations and views.
     */
    private void initView()
    {
        initTitle();
        // Clearing first keeps mDots at exactly three entries if this method runs again.
        mDots.clear();
        dot_frist = (ImageView) findViewById(R.id.img_dot_frist);
        dot_second = (ImageView) findViewById(R.id.img_dot_second);
        dot_third = (ImageView) findViewById(R.id.img_dot_third);
        mDots.add(dot_frist);
        mDots.add(dot_second);
        mDots.add(dot_third);

        contentViewPager = (ViewPager) findViewById(R.id.home_tab_viewPager);
        // With three pages and an offscreen limit of 3, every page stays within the limit of the
        // current one, so ViewPager keeps all pages once created and destroyItem is not reached by
        // normal swiping.
        contentViewPager.setOffscreenPageLimit(3);
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), mListFragments);
        contentViewPager.setAdapter(adapter);
        contentViewPager.setOnPageChangeListener(pageChangeListener);
        
        initSleepModelAnim();
        
        btn_go_home = (ImageView) findViewById(R.id.btn_home_layer_go_home_model);
        btn_sleep = (ImageView) findViewById(R.id.btn_home_layer_sleep_model);
        btn_go_home.setOnClickListener(this);
        btn_sleep.setOnClickListener(this);
        initWelAnim();
        initGoHomeAnim();
        // Set directly because ViewPager does not call onPageSelected for the first page shown.
        dot_frist.setSelected(true);
    }
    
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        
        // Clears every dot, sets the title for the page, then selects that page's dot; for example
        // position 1 shows the kitchen title and selects dot_second.
        @Override
        public void onPageSelected(int position)
        {
            dot_frist.setSelected(false);
            dot_second.setSelected(false);
            dot_third.setSelected(false);
            if (position == 0)
            {
                titleView.setText(R.string.home_living_room);
            }
            else if (position == 1)
            {
                titleView.setText(R.string.home_Kitchen);
            }
            else if (position == 2)
            {
                titleView.setText(R.string.home_toilet);
            }
            mDots.get(position).setSelected(true);
        }
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            
        }
        
        @Override
        public void onPageScrollStateChanged(int state)
        {
            
        }
        
    };
    
    /**
     * Serves pages straight from the shared fragment list; getCount follows the list size, so a
     * cleared list means no pages.
     */
    public class MyAdapter extends FragmentStatePagerAdapter
    {
        
        private List<Fragment> mFragments;
        
        public MyAdapter(FragmentManager fm, List<Fragment> mFragments)
        {
            super(fm);
            this.mFragments = mFragments;
        }
        
        /**
         * Removes the fragment through its own manager in a separate committed transaction before
         * handing over to the base class's destroyItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            Fragment fragment = (Fragment) object;
            FragmentTransaction mCurTransaction = fragment.getFragmentManager().beginTransaction();
            mCurTransaction.remove(fragment);
            mCurTransaction.commit();
            super.destroyItem(container, position, object);
        }
        
        @Override
        public Fragment getItem(int position)
        {
            return mFragments.get(position);
        }
        
        @Override
        public int getCount()
        {
            return mFragments.size();
        }
    }
    
    /**
     * Kept apart from the list so the mode handlers can reach the living room page; it is the same
     * instance as the list's first element.
     */
    private Fragment livingRoomFragment;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        // Inflated with no parent and kept in a field so onDestroy can remove its child views.
        mainFrameTabFrameLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.house_tab_livingroom, null);
        setContentView(mainFrameTabFrameLayout);
        setSwipeBackEnable(false);
        clearShareValues();
        livingRoomFragment = LivingRoomFragment.getCustormerFragment();
        Fragment kitchenFragment = KitchenFragment.getKitChenFragment();
        Fragment toiletFragment = ToiletFragment.getToiletFragment();      
        // List order fixes page order: living room at 0, kitchen at 1, toilet at 2, which the
        // title choice in onPageSelected assumes.
        mListFragments.clear();
        mListFragments.add(livingRoomFragment);
        mListFragments.add(kitchenFragment);
        mListFragments.add(toiletFragment);
        
        initView();
        // Plays the welcome overlay once on entry; welAnimListener hides it when the animation
        // ends.
        startWelGoHomeModel();
        
    }
    
    @Override
    public void onDestroy()
    {
        // Cancels the welcome and go-home animations and clears each view's animation before the
        // fields are nulled, then removes the fragments and empties the lists.
        clearShareValues();
        if (goWelHomeappAnim != null)
        {
            goWelHomeappAnim.cancel();
        }
        if (gohomeAnim != null)
        {
            gohomeAnim.cancel();
        }
        goWelHomeappAnim = null;
        gohomeAnim = null;
        if (go_started_home_view != null)
        {
            go_started_home_view.clearAnimation();
            
        }
        if (wel_go_home_modelView != null)
        {
            wel_go_home_modelView.clearAnimation();
        }
        if (sleep_txt_status_layout != null)
        {
            sleep_txt_status_layout.clearAnimation();
        }
        go_started_home_view = null;
        wel_go_home_modelView = null;
        sleep_txt_status_layout = null;
        if (wel_go_home_modelView != null)
        {
            
            wel_go_home_modelView.destroyDrawingCache();
        }
        if (sleep_txt_status_layout != null)
        {
            
            sleep_txt_status_layout.destroyDrawingCache();
        }
        go_started_home_view = null;
        wel_go_home_modelView = null;
        sleep_txt_status_layout = null;
        
        if (!mListFragments.isEmpty())
        {
            FragmentTransaction mCurTransaction = getSupportFragmentManager().beginTransaction();
            for (Fragment f : mListFragments)
            {
                mCurTransaction.remove(f);
            }
            // Allows state loss because onDestroy can run after the activity state has been saved,
            // where a plain commit would throw IllegalStateException.
            mCurTransaction.commitAllowingStateLoss();
        }
        RecycleUtil.recycleImageView(btn_go_home);
        RecycleUtil.recycleImageView(btn_sleep);
        mListFragments.clear();
        mDots.clear();
        contentViewPager.clearAnimation();
        contentViewPager.removeAllViews();
        contentViewPager = null;
        if (mainFrameTabFrameLayout != null)
        {
            mainFrameTabFrameLayout.removeAllViews();
        }
        mainFrameTabFrameLayout = null;
        
        // The base class's onDestroy runs last, after all local cleanup.
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed()
    {
        
        // popBackStack only queues the pop; super.onBackPressed then applies the inherited back
        // handling.
        getSupportFragmentManager().popBackStack();
        super.onBackPressed();
    }
    
    /**
     * Dispatches by view id: the back arrow finishes the activity, and each mode button first
     * passes a fixed element code to StaticUtils and then switches mode.
     */
    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.btn_left)
        {
            finish();
        }
        else if (id == R.id.btn_home_layer_go_home_model)
        {
            StaticUtils.setElementNo("007005002");
            startGoHomeModel();
        }
        else if (id == R.id.btn_home_layer_sleep_model)
        {
            StaticUtils.setElementNo("007005003");
            startSleepModel();
        }
    }
    
}
