/*
 * Hosts the lottery screen: a three-page pager (remaining, already read, winner list) whose two
 * lottery pages receive data fetched by a LotteryLoader, while this fragment relays results, tab
 * changes and reload triggers. onCreateView builds the view and adapter. onActivityCreated then
 * wires the host activity, the loader, a one-hour per-second countdown timer and an apply-event
 * observer, and only after that clears viewDetached; onDestroyView undoes this setup. Public entry
 * points check isUnavailable first, so loads, data pushes and point refreshes that arrive before
 * setup or after teardown are dropped. Reloads come from becoming visible, from resuming after a
 * pause on tab 2, and from apply events.
 */
package lottery;

import databinding.LotteryBinding;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrevik.R;
import com.fenrevik.base.BaseApplication;
import com.fenrevik.base.BaseFragmentPagerAdapter;
import com.fenrevik.main.ApplyListener;
import com.fenrevik.main.ApplyObserver;
import com.fenrevik.main.MainActivity2;
import com.fenrevik.playabletutorial.EventTracker;
import com.fenrevik.playabletutorial.TrackingEvent;

import java.util.Arrays;
import java.util.List;

import model.ApplyEvent;
import model.Prize;

import org.jetbrains.annotations.NotNull;

import app.lottery.LotteryResponse;

import timber.log.Timber;


import app.util.AnalyticsLogger;

import winner.WinnerListFragment;

public class LotteryFragment2 extends Fragment implements LotteryLoader.LotteryResultListener, LotteryView, ApplyListener {

    /**
     * Child pages are cached so that getItem hands back the same instance each time and
     * onActivityCreated can re-adopt the ones held by the child fragment manager.
     */
    private LotteryFragment remainingFragment;
    private LotteryFragment alreadyReadFragment;
    private WinnerListFragment winnerFragment;
    /**
     * Latest response; the countdown timer mutates its prizes in place, and it is written to and
     * read back from the instance state bundle.
     */
    private LotteryResponse lotteryData;
    private LotteryLoader loader;
    private LotteryBinding binding;
    private boolean viewDetached = true; //!< ビュー破棄後は処理しないための状態フラグ。!isAdded() だけではハンドルできないため追加
    private ApplyObserver<ApplyEvent> applyObserver;
    private MainActivity2 host;
    private CountDownTimer countDownTimer;
    private PrizePagerAdapter pagerAdapter;
    /**
     * Set by onPause and cleared by onActivityCreated and onResume, so onResume reloads only after
     * a real pause and not on the first resume.
     */
    private boolean paused;
    /**
     * True only between showWinnerTab switching pages and the resulting onPageSelected, which uses
     * it to skip the upper-tab analytics event.
     */
    private boolean winnerPending;

    /**
     * Because viewDetached starts out true, this also reports unavailable before
     * onActivityCreated, while loader and host are still null.
     */
    private boolean isUnavailable() {
        return !isAdded() || viewDetached;
    }

    /**
     * Registered as the apply observer; any apply event triggers a full reload, subject to the
     * same availability check.
     */
    private void onApplyEvent(ApplyEvent event) {
        reloadLotteryData();
    }

    /**
     * タブタッチ時処理
     */
    private void onTabTouched(View view) {
        // Only the host's sound plays, because onCreateView turned off the tab views' own click
        // sound.
        host.playTapSound();
    }

    /**
     * このFragmentのインスタンス取得
     *
     * @return このクラスのインスタンス
     */
    public static LotteryFragment2 newInstance() {
        return new LotteryFragment2();
    }

    @Override
    public void showFirstTab() {
        binding.viewPager.setCurrentItem(0);
    }

    /*--------------------------------------
        LotteryLoader.LotteryResultListener
    --------------------------------------*/
    @Override
    public void onLotteryLoaded(LotteryResponse response) {
        // The tab badge is updated whenever a host is attached; updateData then applies its own
        // detachment check before storing the data.
        if (host != null) {
            host.updateLotteryTabBadge(response);
        }
        updateData(response);
    }

    @Override
    public void onLotteryFailed() {
    }

    /*--------------------------------------
        Public Methods
    --------------------------------------*/
    /**
     * 当選結果画面に遷移する
     */
    public void showWinnerTab() {
        // Marks the switch as coming from the apply list only when the page actually changes: from
        // page 0 the flag becomes true, onPageSelected(2) skips the upper-tab event and clears it;
        // when page 2 is already shown the flag stays false.
        winnerPending = binding.viewPager.getCurrentItem() != 2;
        binding.viewPager.setCurrentItem(2);
        AnalyticsLogger.logEvent(getContext(), "winner_via_apply_list");
    }

    /**
     * 抽選情報の取得
     */
    public void reloadLotteryData() {
        if (isUnavailable()) {
            return;
        }
        loader.loadLotteryData();
    }

    /**
     * 各タブの名称一覧
     *
     * @param context コンテキスト
     * @return アイテム一覧
     */
    @Override
    public List<String> getTabNames(@NotNull Context context) {
        // The order must match pager positions 0 to 2 as used by getItem and getPageTitle.
        return Arrays.asList(context.getString(R.string.lottery_tab_remaining), context.getString(R.string.lottery_tab_already_read), context.getString(R.string.lottery_tab_winner));
    }

    /**
     * 画面部品に対し用意されたデータを渡す
     *
     * @param data 抽選データ
     */
    public void updateData(LotteryResponse data) {
        if (isUnavailable()) {
            return;
        }
        // Stored before forwarding, so the countdown timer and onSaveInstanceState see the same
        // response the two lottery pages got; the winner page is not updated here.
        lotteryData = data;
        Timber.d("resetData prize size:%s", data.prizes.size());

        if (remainingFragment != null) {
            remainingFragment.updateLottery(lotteryData);
        }
        if (alreadyReadFragment != null) {
            alreadyReadFragment.updateLottery(lotteryData);
        }
    }

    /**
     * ユーザポイント枚数の反映
     */
    public void refreshPoints() {
        if (isUnavailable()) {
            return;
        }
        loader.updatePointText();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast throws ClassCastException if the fragment is placed in any other activity.
        host = (MainActivity2) requireActivity();

        loader = new LotteryLoader(host);
        loader.setListener(this);
        binding.setLoader(loader);
        int page = host.getSelectedTabIndexLottery();
        // Restores the page the host remembers; onPageSelected writes the index back on each
        // change.
        binding.viewPager.setCurrentItem(page);

        // count down timer
        countDownTimer = new CountDownTimer(1000*60*60,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(lotteryData != null) {
                    for (Prize prize:lotteryData.prizes) {
                        if(prize.countdown < 60*60) {
                            prize.countdown--;
                        }
                    }
                }
            }
            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();

        // 画面復帰で中身を復元したいため子画面を引き継ぐ
        remainingFragment = (LotteryFragment) pagerAdapter.getFragmentAt(binding.viewPager, 0);
        alreadyReadFragment = (LotteryFragment) pagerAdapter.getFragmentAt(binding.viewPager, 1);
        winnerFragment = (WinnerListFragment) pagerAdapter.getFragmentAt(binding.viewPager, 2);

        // Restored data is held in lotteryData, which getItem passes to any child pages it creates
        // later; the loader's error flag is restored so the bound view shows the same state.
        if (savedInstanceState != null) {
            lotteryData = (LotteryResponse) savedInstanceState.getSerializable("lottery_data");
            loader.networkError.set(savedInstanceState.getBoolean("lottery_network_error"));
        }

        applyObserver = this::onApplyEvent;
        BaseApplication.registerApplyObserver(applyObserver);

        paused = false;
        // Cleared last, so isUnavailable stays true until loader, host and timer all exist.
        viewDetached = false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Built on the child fragment manager, so the pages are managed and restored together with
        // this fragment.
        pagerAdapter = new PrizePagerAdapter(getChildFragmentManager());

        binding = LotteryBinding.inflate(inflater, container, false);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(pagerAdapter);
        // Keeps every other page alive: with three pages the limit is 2, so all pages stay created
        // while the user switches between them.
        binding.viewPager.setOffscreenPageLimit(pagerAdapter.getCount()-1);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Takes the tab layout's first child as the container of the tab views, one per page,
            // and replaces each tab's system click sound with the host's tap sound.
            View tabView = ((ViewGroup) binding.tabLayout.getChildAt(0)).getChildAt(i);
            tabView.setSoundEffectsEnabled(false);
            tabView.setOnClickListener(this::onTabTouched);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Set first, so any callback arriving during teardown sees the fragment as unavailable.
        viewDetached = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        BaseApplication.removeApplyObserver(applyObserver);
        binding.viewPager.setAdapter(null);
        binding.setLoader(null);
        // Release drops the loader's activity and listener, so a response still in flight delivers
        // nothing to this fragment.
        loader.release();
        host = null;
        remainingFragment = null;
        alreadyReadFragment = null;
        lotteryData = null;
        countDownTimer = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause:%d", this.getId());
        paused = true;
    }

    @Override
    public void onResume() {
        Timber.d("onResume");
        super.onResume();
        if(isUnavailable()){
            return;
        }
        loader.updatePointText();
        // The point text is refreshed on every resume, but data is reloaded only when returning
        // from a pause while the host reports tab index 2.
        boolean forceTab = paused && host.getCurrentTab() == 2;
        if(forceTab) {
            loader.loadLotteryData();
        }
        paused = false;
    }

    /**
     * 画面消滅時のデータ保管処理
     *
     * @param outState 保管用データ一覧
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read back in onActivityCreated.
        outState.putSerializable("lottery_data", lotteryData);
        outState.putBoolean("lottery_network_error", loader.networkError.get());
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        Timber.d("setMenuVisibility %s", isVisibleToUser);

        // A tracking event is posted on every visibility change; the reload below runs only when
        // the fragment is visible and set up.
        if (isVisibleToUser) {
            EventTracker.post(new TrackingEvent("OnLotteryUserHintVisible"));
        } else {
            EventTracker.post(new TrackingEvent("OnLotteryUserHintInvisible"));
        }

        if (isVisibleToUser) {
            if (!isUnavailable()) {
                loader.loadLotteryData();
                if (winnerFragment != null) {
                    // Notifies the winner page only when the remembered page is the winner tab,
                    // matching what onPageSelected does when the page switches.
                    if (host.getSelectedTabIndexLottery() == 2) {
                        winnerFragment.onTabShown();
                    }
                }
            }
        }
    }

    /**
     * ViewPagerのアダプタ
     */
    private class PrizePagerAdapter extends BaseFragmentPagerAdapter {
        PrizePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NotNull
        @Override
        public Fragment getItem(int position) {
            // Creates each page once and caches it in the outer fields; positions beyond 2 throw,
            // which is consistent with getCount.
            switch (position) {
                // 抽選
                case 0:
                    if (remainingFragment == null) {
                        remainingFragment = LotteryFragment.newInstance(LotteryFragment.ContentType.Remaining, lotteryData);
                    }
                    return remainingFragment;
                // 既読
                case 1:
                    if (alreadyReadFragment == null) {
                        alreadyReadFragment = LotteryFragment.newInstance(LotteryFragment.ContentType.AlreadyRead, lotteryData);
                    }
                    return alreadyReadFragment;
                // 当選者
                case 2: {
                    if (winnerFragment == null) {
                        winnerFragment = WinnerListFragment.newInstance();
                    }
                    return winnerFragment;
                }
                default:
                    throw new IllegalArgumentException("SectionsPagerAdapter#getItem: illegal position " + position);
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Context context = getContext();
            // Before attach or after detach, an empty title is returned instead of touching
            // resources.
            if (!LotteryFragment2.this.isAdded() || context == null) {
                return "";
            }

            List<String> tabTitles = getTabNames(context);

            if (position < tabTitles.size()) {
                return tabTitles.get(position);
            } else {
                return "";
            }
        }

        @Override
        public Parcelable saveState() {
            // Returns null, so the adapter contributes no saved state of its own.
            return null;
        }

        @Override
        public void onPageSelected(int position) {
            // Position 2 switches the loader's binding flag to the winner view and logs the
            // upper-tab event unless showWinnerTab caused the switch; other positions switch back
            // to the lottery view.
            if (position == 2) {
                if (winnerFragment != null) {
                    winnerFragment.onTabShown();
                }
                loader.setTab(LotteryLoader.LotteryTab.Winner);
                // in case of not via apply listener
                if (!winnerPending) {
                    AnalyticsLogger.logEvent(getContext(), "winner_via_upper_tab");
                }
                winnerPending = false;
            } else {
                loader.setTab(LotteryLoader.LotteryTab.Lottery);
            }

            // host is null after onDestroyView, so a late page change neither records the index
            // nor logs.
            if (host != null) {
                host.setSelectedTabIndexLottery(position);
                AnalyticsLogger.logViewItemWithId(getContext(),"Lottery","LotteryTab-"+position);
            }
        }
    }
}
