package lottery;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;

import app.util.PreferenceStore;

import binding.BR;

import com.fenrevik.base.BaseActivity;
import com.fenrevik.base.ListItem;

import java.util.ArrayList;
import java.util.Collections;

import lottery.LotteryFragment.ContentType;

import app.lottery.Coupon;
import app.lottery.LotteryAlreadyRead;
import app.lottery.LotteryResponse;

import lotteryitem.CampaignItem;
import lotteryitem.LotteryItem;

import model.Prize;

import org.jetbrains.annotations.NotNull;

/**
 * 복권 목록 ViewModel
 *
 * 역할: 복권 목록 화면의 상태 관리 및 비즈니스 로직 처리
 */
public class LotteryListViewModel extends BaseObservable {

    // Services
    private BaseActivity activity;                          // 부모 Activity
    private TabNavigator navigator;                         // 탭 네비게이션 콜백

    // State
    private ContentType listType;                          // 목록 타입 (Remaining/AlreadyRead)
    private ArrayList<ListItem> items;                      // 복권 아이템 목록
    public final ObservableBoolean loaded = new ObservableBoolean(true); // 로딩 상태

    /**
     * 생성자
     */
    LotteryListViewModel(BaseActivity activity, TabNavigator navigator, ContentType listType) {
        this.activity = activity;
        this.navigator = navigator;
        this.listType = listType;
        this.items = new ArrayList<>();
    }

    //==================================================================
    // Data Loading
    //==================================================================

    /**
     * 복권 데이터 로드
     *
     * @param response 서버 응답 데이터
     *
     * 동작:
     * 1. 로딩 표시
     * 2. 쿠폰 데이터 매핑
     * 3. 리스트 타입에 따라 필터링
     * 4. UI 스레드에서 UI 업데이트
     */
    void loadLotteries(@NonNull LotteryResponse response) {
        // Loading stays shown until onItemsLoaded runs on the UI thread.
        loaded.set(true);

        // ✅ 중복 로드 방지: 기존 아이템 클리어
        items.clear();

        LotteryAlreadyRead alreadyRead = PreferenceStore.getPuzzleStore(activity)
                .getObject("lottery_already_read", LotteryAlreadyRead.class);
        if (alreadyRead == null) {
            alreadyRead = new LotteryAlreadyRead();
        }

        // 복권 아이템 생성
        for (Prize prize : response.prizes) {
            Coupon coupon = null;
            // The first coupon whose prizeId matches is used and later matches are ignored. With
            // no match the coupon stays null.
            for (Coupon lhs : response.coupons) {
                if (lhs.prizeId.equals(prize.id)) {
                    coupon = lhs;
                    break;
                }
            }

            LotteryItem item = new LotteryItem(prize, coupon);

            // 리스트 타입에 따른 필터링
            switch (listType) {
                case Remaining:
                    // 남은 복권: 이미 읽은 항목은 isAnnounced()인 경우에만 포함
                    boolean exclude = !prize.isAnnounced() && alreadyRead.getPrizes().contains(prize.id);
                    if (!exclude) {
                        items.add(item);
                    }
                    break;
                case AlreadyRead:
                    // 읽은 퍼즐: 이미 읽은 퍼즐
                    if (alreadyRead.getPrizes().contains(prize.id)) {
                        items.add(item);
                    }
                    break;
            }
        }

        // 목록 정렬
        sortItems(items, listType);

        // UI 업데이트
        activity.runOnUiThread(this::onItemsLoaded);
    }

    /**
     * 아이템 로드 완료 처리
     */
    private void onItemsLoaded() {
        // Runs through runOnUiThread, so bindings see items and empty change on the main thread
        // after sorting is done.
        loaded.set(false);
        notifyPropertyChanged(BR.items);
        notifyPropertyChanged(BR.empty);
    }

    //==================================================================
    // Sorting
    //==================================================================

    /**
     * 아이템 정렬
     *
     * @param items 정렬할 아이템 리스트
     * @param listType 정렬 기준 타입
     */
    private void sortItems(ArrayList<ListItem> items, ContentType listType) {
        switch (listType) {
            case Remaining:
                // Titles compare with String.compareTo, so the order is case-sensitive by UTF-16
                // code unit, and a null title throws.
                Collections.sort(items, this::compareByTitle);
                break;
            case AlreadyRead:
                Collections.sort(items, this::compareByReadState);
                break;
        }
    }

    /**
     * 제목순 비교
     */
    private int compareByTitle(ListItem lhs, ListItem rhs) {
        Prize lhsItem = getLotteryItem(lhs);
        Prize rhsItem = getLotteryItem(rhs);
        return lhsItem.title.compareTo(rhsItem.title);
    }

    /**
     * isAnnounced()인 항목 먼저, 그다음 제목순 비교
     */
    private int compareByReadState(ListItem lhs, ListItem rhs) {
        Prize lhsItem = getLotteryItem(lhs);
        Prize rhsItem = getLotteryItem(rhs);
        // Multiplying by -1 puts announced prizes before unannounced ones. Equal flags fall back
        // to the title.
        int rv = Boolean.compare(lhsItem.isAnnounced(), rhsItem.isAnnounced()) * -1;
        if (rv != 0) return rv;
        return lhsItem.title.compareTo(rhsItem.title);
    }

    /**
     * ListItem에서 Prize 추출
     */
    private Prize getLotteryItem(@NotNull ListItem item) {
        if (item instanceof LotteryItem) return ((LotteryItem) item).prize;
        if (item instanceof CampaignItem) return ((CampaignItem) item).prize;
        // Only LotteryItem and CampaignItem are accepted. Lists built by loadLotteries hold only
        // LotteryItem.
        throw new IllegalArgumentException("LotteryList No Support. : " + item.getClass().getName());
    }

    //==================================================================
    // Navigation
    //==================================================================

    /**
     * 탭 네비게이션
     */
    public void onNavigate() {
        ((BaseActivity) activity).playTapSound();
        // After clearNavigator the tap still plays its sound but navigates nowhere.
        if (navigator != null) {
            navigator.apply();
        }
    }

    /**
     * Navigator 제거
     */
    void clearNavigator() {
        navigator = null;
    }

    //==================================================================
    // Getters
    //==================================================================

    /**
     * 목록 타입 반환
     */
    public ContentType getListType() {
        return listType;
    }

    /**
     * 아이템 목록 반환
     */
    @Bindable
    public ArrayList<ListItem> getItems() {
        // Returns the live list, which loadLotteries clears and refills in place.
        return items;
    }

    /**
     * 아이템 목록이 비어있는지 확인
     */
    @Bindable
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * 화면이 다시 나타날 때 호출
     */
    public void onResume() {
    }
}
