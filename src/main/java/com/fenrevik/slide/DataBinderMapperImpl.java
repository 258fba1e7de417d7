/*
 * Routes layout ids and view tags to the generated binding classes that wrap an inflated view. A
 * layout id is first reduced to a small positive case number through INTERNAL_LAYOUT_ID_LOOKUP.
 * The root view's tag string then picks the concrete binding class, so one id can yield different
 * classes for its plain and land variants. getLayoutId runs the other way, from tag string to
 * layout id, through InnerLayoutIdLookup, and convertBrIdToString turns a numeric property id into
 * its name through InnerBrLookup. Both lookup holders are static nested classes, so each table is
 * filled the first time that class is touched, and no code here changes it afterward.
 */
package com.fenrevik.slide;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrevik.slide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.ActionRowBinding;
import app.binding.ActivityMainBindingImpl;
import app.binding.ButtonTextBinding;
import app.binding.ButtonTextsAltBindingImpl;
import app.binding.ButtonTextsBindingImpl;
import app.binding.CardButtonBinding;
import app.binding.CardButtonsBinding;
import app.binding.CardTextButtonBinding;
import app.binding.CardTwoButtonsBinding;
import app.binding.ConstraintBindingImpl;
import app.binding.ConstraintToolbarBinding;
import app.binding.FilterFragmentBinding;
import app.binding.FragmentPrizeBindingImpl;
import app.binding.ImageTextBindingImpl;
import app.binding.FullScreenBinding;
import app.binding.MainItemBinding;
import app.binding.PrizeButtonBindingImpl;
import app.binding.TabPagerBinding2;
import app.binding.PlayerControlsBinding;
import app.binding.PuzzleBinding;
import app.binding.PuzzleFragmentBinding;
import app.binding.RecyclerBinding;
import app.binding.PromptBinding;
import app.binding.CardTextBinding;
import app.binding.PrizeDialogBindingImpl;
import app.binding.ShareButtonBindingImpl;
import app.binding.SlideDetailBinding;
import app.binding.SwitchesCardAltBindingImpl;
import app.binding.SwitchesCardBindingImpl;
import app.binding.TitleTextBinding;
import app.binding.VideoControlsBinding;

/**
 * Holds no instance fields; every lookup is static and shared by all instances, so creating one
 * costs nothing beyond the first class initialization.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Case numbers for the switch in getDataBinder run from 1 to 29 without gaps. They must stay
   * above zero because SparseIntArray.get returns 0 for an absent key, and getDataBinder treats 0
   * as a layout this mapper does not handle.
   */
  private static final int LAYOUT_ACTIVITYPUZZLE = 1;

  private static final int LAYOUT_ACTIVITYSLIDEHELP = 2;

  private static final int LAYOUT_ACTIVITYTIPSTOSOLVE = 3;

  private static final int LAYOUT_APPONBOARDINGDIALOGFRAGMENT = 4;

  private static final int LAYOUT_APPONBOARDINGPAGE1FRAGMENT = 5;

  private static final int LAYOUT_APPONBOARDINGPAGE2FRAGMENT = 6;

  private static final int LAYOUT_APPONBOARDINGPAGE3FRAGMENT = 7;

  private static final int LAYOUT_EXOPLAYERCONTROLVIEW = 8;

  private static final int LAYOUT_FRAGMENTHELPCATEGORYPAGE = 9;

  private static final int LAYOUT_HELPANSWERITEM = 10;

  private static final int LAYOUT_HELPQUESTIONITEM = 11;

  private static final int LAYOUT_LISTITEMADMOB = 12;

  private static final int LAYOUT_LISTITEMPUZZLE = 13;

  private static final int LAYOUT_PUZZLEADDEDDIALOGFRAGMENT = 14;

  private static final int LAYOUT_PUZZLEEARNHINTPOINTDIALOGFRAGMENT = 15;

  private static final int LAYOUT_PUZZLEEXTENDMOVESLIMITDIALOGFRAGMENT = 16;

  private static final int LAYOUT_PUZZLEFILTERDIALOGFRAGMENT = 17;

  private static final int LAYOUT_PUZZLEHINTPOINTSHORTAGEDIALOGFRAGMENT = 18;

  private static final int LAYOUT_PUZZLELISTCONTAINERFRAGMENT = 19;

  private static final int LAYOUT_PUZZLELISTFRAGMENT = 20;

  private static final int LAYOUT_PUZZLEONBOARDINGLIMITFRAGMENT = 21;

  private static final int LAYOUT_PUZZLEONBOARDINGNONUMBERFRAGMENT = 22;

  private static final int LAYOUT_PUZZLEONBOARDINGPARTIALFRAGMENT = 23;

  private static final int LAYOUT_PUZZLEONBOARDINGPINNEDFRAGMENT = 24;

  private static final int LAYOUT_PUZZLEPAUSEDIALOGFRAGMENT = 25;

  private static final int LAYOUT_PUZZLEPREVIEWDIALOGFRAGMENT = 26;

  private static final int LAYOUT_PUZZLEREPLAYDIALOGFRAGMENT = 27;

  private static final int LAYOUT_PUZZLERESTARTDIALOGFRAGMENT = 28;

  private static final int LAYOUT_PUZZLEYOUHAVEREACHEDMOVELIMITDIALOGFRAGMENT = 29;

  /**
   * Maps each layout id this mapper handles to one of the case numbers above; the capacity of 29
   * equals the number of puts in the static block, one per constant.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

  static {
    // Each put uses a different key, so no later entry overwrites an earlier one. Plain and land
    // variants of a layout share one id and are not listed twice here; the tag check in
    // getDataBinder tells them apart.
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558433, LAYOUT_ACTIVITYPUZZLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558434, LAYOUT_ACTIVITYSLIDEHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558435, LAYOUT_ACTIVITYTIPSTOSOLVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558438, LAYOUT_APPONBOARDINGDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558439, LAYOUT_APPONBOARDINGPAGE1FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558440, LAYOUT_APPONBOARDINGPAGE2FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558441, LAYOUT_APPONBOARDINGPAGE3FRAGMENT);
    // This key is read from R.layout.exo_player_control_view rather than written as a literal, and
    // InnerLayoutIdLookup uses the same reference, so the two tables agree for that layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exo_player_control_view, LAYOUT_EXOPLAYERCONTROLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558516, LAYOUT_FRAGMENTHELPCATEGORYPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558518, LAYOUT_HELPANSWERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558524, LAYOUT_HELPQUESTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558533, LAYOUT_LISTITEMADMOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558534, LAYOUT_LISTITEMPUZZLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558686, LAYOUT_PUZZLEADDEDDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558688, LAYOUT_PUZZLEEARNHINTPOINTDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558689, LAYOUT_PUZZLEEXTENDMOVESLIMITDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558690, LAYOUT_PUZZLEFILTERDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558693, LAYOUT_PUZZLEHINTPOINTSHORTAGEDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558694, LAYOUT_PUZZLELISTCONTAINERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558695, LAYOUT_PUZZLELISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558697, LAYOUT_PUZZLEONBOARDINGLIMITFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558698, LAYOUT_PUZZLEONBOARDINGNONUMBERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558699, LAYOUT_PUZZLEONBOARDINGPARTIALFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558700, LAYOUT_PUZZLEONBOARDINGPINNEDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558701, LAYOUT_PUZZLEPAUSEDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558702, LAYOUT_PUZZLEPREVIEWDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558703, LAYOUT_PUZZLEREPLAYDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558704, LAYOUT_PUZZLERESTARTDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(2131558705, LAYOUT_PUZZLEYOUHAVEREACHEDMOVELIMITDIALOGFRAGMENT);
  }

  /**
   * Builds the binding for a single root view in three steps: the layout id picks a case, the
   * root's tag must equal one exact string for that case, and a new binding object is constructed
   * around the view and component. Returns null only when the id is unknown here; a known id with
   * a missing or unmatched tag throws instead of returning null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered id yields 0 from SparseIntArray.get, which fails the check below and falls
    // through to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is required because the tag, not the id, decides between variants. For example, id
      // 2131558701 maps to case 25, and then the tag string chooses between two binding classes.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws IllegalArgumentException naming the
      // layout and the tag it received, so no case falls through into the next one.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPUZZLE: {
          // activity_puzzle accepts two tags: the land tag yields PuzzleBinding and the plain tag
          // yields PuzzleFragmentBinding. Both arrive with the same layout id, and since the
          // strings differ, the order of these two checks does not change the result.
          if ("layout-land/activity_puzzle_0".equals(tag)) {
            return new PuzzleBinding(component, view);
          }
          if ("layout/activity_puzzle_0".equals(tag)) {
            return new PuzzleFragmentBinding(component, view);
          }
          // Reached when the tag is non-null but matches neither string, for example a tag taken
          // from another layout's root.
          throw new IllegalArgumentException("The tag for activity_puzzle is invalid. Received: " + tag);
        }
        // From here on, most cases accept a single plain tag string, so a land-qualified tag for
        // these layouts ends in the throw.
        case  LAYOUT_ACTIVITYSLIDEHELP: {
          if ("layout/activity_slide_help_0".equals(tag)) {
            return new ConstraintToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_slide_help is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTIPSTOSOLVE: {
          if ("layout/activity_tips_to_solve_0".equals(tag)) {
            return new FullScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tips_to_solve is invalid. Received: " + tag);
        }
        case  LAYOUT_APPONBOARDINGDIALOGFRAGMENT: {
          if ("layout/app_on_boarding_dialog_fragment_0".equals(tag)) {
            return new TabPagerBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for app_on_boarding_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_APPONBOARDINGPAGE1FRAGMENT: {
          if ("layout/app_on_boarding_page_1_fragment_0".equals(tag)) {
            return new PrizeButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_on_boarding_page_1_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_APPONBOARDINGPAGE2FRAGMENT: {
          if ("layout/app_on_boarding_page_2_fragment_0".equals(tag)) {
            return new ShareButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_on_boarding_page_2_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_APPONBOARDINGPAGE3FRAGMENT: {
          if ("layout/app_on_boarding_page_3_fragment_0".equals(tag)) {
            return new PromptBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_on_boarding_page_3_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EXOPLAYERCONTROLVIEW: {
          if ("layout/exo_player_control_view_0".equals(tag)) {
            return new PlayerControlsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for exo_player_control_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHELPCATEGORYPAGE: {
          if ("layout/fragment_help_category_page_0".equals(tag)) {
            return new RecyclerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_help_category_page is invalid. Received: " + tag);
        }
        case  LAYOUT_HELPANSWERITEM: {
          if ("layout/help_answer_item_0".equals(tag)) {
            return new TitleTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for help_answer_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HELPQUESTIONITEM: {
          if ("layout/help_question_item_0".equals(tag)) {
            return new ImageTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for help_question_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMADMOB: {
          if ("layout/list_item_ad_mob_0".equals(tag)) {
            return new ConstraintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_ad_mob is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMPUZZLE: {
          if ("layout/list_item_puzzle_0".equals(tag)) {
            return new MainItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_puzzle is invalid. Received: " + tag);
        }
        case  LAYOUT_PUZZLEADDEDDIALOGFRAGMENT: {
          if ("layout/puzzle_added_dialog_fragment_0".equals(tag)) {
            return new PrizeDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for puzzle_added_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PUZZLEEARNHINTPOINTDIALOGFRAGMENT: {
          if ("layout/puzzle_earn_hint_point_dialog_fragment_0".equals(tag)) {
            return new CardTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for puzzle_earn_hint_point_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PUZZLEEXTENDMOVESLIMITDIALOGFRAGMENT: {
          if ("layout/puzzle_extend_moves_limit_dialog_fragment_0".equals(tag)) {
            return new CardTextButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for puzzle_extend_moves_limit_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PUZZLEFILTERDIALOGFRAGMENT: {
          if ("layout/puzzle_filter_dialog_fragment_0".equals(tag)) {
            return new FilterFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for puzzle_filter_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PUZZLEHINTPOINTSHORTAGEDIALOGFRAGMENT: {
          if ("layout/puzzle_hint_point_shortage_dialog_fragment_0".equals(tag)) {
            return new FragmentPrizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for puzzle_hint_point_shortage_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PUZZLELISTCONTAINERFRAGMENT: {
          if ("layout/puzzle_list_container_fragment_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for puzzle_list_container_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PUZZLELISTFRAGMENT: {
          if ("layout/puzzle_list_fragment_0".equals(tag)) {
            return new VideoControlsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for puzzle_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PUZZLEONBOARDINGLIMITFRAGMENT: {
          if ("layout/puzzle_on_boarding_limit_fragment_0".equals(tag)) {
            return new ButtonTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for puzzle_on_boarding_limit_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PUZZLEONBOARDINGNONUMBERFRAGMENT: {
          if ("layout/puzzle_on_boarding_no_number_fragment_0".equals(tag)) {
            return new ActionRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for puzzle_on_boarding_no_number_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PUZZLEONBOARDINGPARTIALFRAGMENT: {
          if ("layout/puzzle_on_boarding_partial_fragment_0".equals(tag)) {
            return new ButtonTextsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for puzzle_on_boarding_partial_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PUZZLEONBOARDINGPINNEDFRAGMENT: {
          if ("layout/puzzle_on_boarding_pinned_fragment_0".equals(tag)) {
            return new ButtonTextsAltBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for puzzle_on_boarding_pinned_fragment is invalid. Received: " + tag);
        }
        // Like activity_puzzle, the pause dialog accepts a plain tag and a land tag, built as
        // SwitchesCardBindingImpl and SwitchesCardAltBindingImpl respectively; here the plain tag
        // is tested first.
        case  LAYOUT_PUZZLEPAUSEDIALOGFRAGMENT: {
          if ("layout/puzzle_pause_dialog_fragment_0".equals(tag)) {
            return new SwitchesCardBindingImpl(component, view);
          }
          if ("layout-land/puzzle_pause_dialog_fragment_0".equals(tag)) {
            return new SwitchesCardAltBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for puzzle_pause_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PUZZLEPREVIEWDIALOGFRAGMENT: {
          if ("layout/puzzle_preview_dialog_fragment_0".equals(tag)) {
            return new SlideDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for puzzle_preview_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PUZZLEREPLAYDIALOGFRAGMENT: {
          if ("layout/puzzle_replay_dialog_fragment_0".equals(tag)) {
            return new CardButtonsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for puzzle_replay_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PUZZLERESTARTDIALOGFRAGMENT: {
          if ("layout/puzzle_restart_dialog_fragment_0".equals(tag)) {
            return new CardTwoButtonsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for puzzle_restart_dialog_fragment is invalid. Received: " + tag);
        }
        // Last case, number 29. Adding a layout takes a new constant, a key in
        // INTERNAL_LAYOUT_ID_LOOKUP, a case here and matching tag entries in InnerLayoutIdLookup.
        case  LAYOUT_PUZZLEYOUHAVEREACHEDMOVELIMITDIALOGFRAGMENT: {
          if ("layout/puzzle_you_have_reached_move_limit_dialog_fragment_0".equals(tag)) {
            return new CardButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for puzzle_you_have_reached_move_limit_dialog_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Only reached when the id was not in INTERNAL_LAYOUT_ID_LOOKUP, since every matched case
    // returns or throws; null here means the id is not handled by this mapper.
    return null;
  }

  /**
   * Variant for a root that consists of several views. It returns null for every input that gets
   * past the tag check, so no binding is built here; the one observable effect is the exception
   * when a known layout's first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before any lookup, so no exception is raised in that case even
    // for a known id.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same id-to-case lookup as the single-view overload; only views[0] is inspected, and the
    // other array entries are never read.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // No merged layouts exist; only the tag is validated
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag to its layout id; a null tag or an unlisted tag both give 0.
   * For example, "layout-land/puzzle_pause_dialog_fragment_0" gives 2131558701, which
   * getDataBinder maps back to case 25.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup here triggers its static initializer on the first call, so the
    // map is not built until a tag is first looked up.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, so an unknown tag yields 0 rather than a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a numeric id from InnerBrLookup, or null for an id outside 0 to
   * 96, since SparseArray.get returns null for absent keys. For example, 72 gives "puzzle" and 95
   * gives "viewModel".
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call holding two newly constructed mappers: the data binding
   * library's base adapters mapper and the com.fenrevik mapper. The capacity of 2 matches those
   * two adds, and the list keeps them in the order they are added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fenrevik.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the id-to-name table. As a separate static class, it is initialized on the first
   * convertBrIdToString call rather than when DataBinderMapperImpl loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 97 equals the number of puts: keys 0 through 96 with no gaps.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(97);

    static {
      // Key 0 holds "_all", and the remaining names follow in ascending string order by key, so
      // inserting a name in that order changes the key of every name after it.
      sKeys.put(0, "_all");
      sKeys.put(1, "address");
      sKeys.put(2, "age");
      sKeys.put(3, "applied");
      sKeys.put(4, "applyAllText");
      sKeys.put(5, "applyButtonText");
      sKeys.put(6, "applyDescriptionText");
      sKeys.put(7, "buttonDrawable");
      sKeys.put(8, "campaignDescription");
      sKeys.put(9, "campaignImage");
      sKeys.put(10, "checked");
      sKeys.put(11, "checkedBgm");
      sKeys.put(12, "comment");
      sKeys.put(13, "confirm");
      sKeys.put(14, "current");
      sKeys.put(15, "deletedIndex");
      sKeys.put(16, "editingFilter");
      sKeys.put(17, "email");
      sKeys.put(18, "emailNew");
      sKeys.put(19, "emailUpdate");
      sKeys.put(20, "empty");
      sKeys.put(21, "enableBgm");
      sKeys.put(22, "enableBgmPuzzle");
      sKeys.put(23, "enableSe");
      sKeys.put(24, "errorAddress");
      sKeys.put(25, "errorAge");
      sKeys.put(26, "errorComment");
      sKeys.put(27, "errorConfirm");
      sKeys.put(28, "errorCurrent");
      sKeys.put(29, "errorEmail");
      sKeys.put(30, "errorEmailNew");
      sKeys.put(31, "errorFirstName");
      sKeys.put(32, "errorLastName");
      sKeys.put(33, "errorName");
      sKeys.put(34, "errorPassword");
      sKeys.put(35, "errorPhone");
      sKeys.put(36, "errorPostcode");
      sKeys.put(37, "expanded");
      sKeys.put(38, "filterIsDefault");
      sKeys.put(39, "firstName");
      sKeys.put(40, "fixedCarouselVisibility");
      sKeys.put(41, "imageUrl");
      sKeys.put(42, "inputInviteCode");
      sKeys.put(43, "insertedIndex");
      sKeys.put(44, "insertedItem");
      sKeys.put(45, "insertedItemList");
      sKeys.put(46, "inviteCode");
      sKeys.put(47, "isAtRecentTab");
      sKeys.put(48, "isCompleted");
      sKeys.put(49, "isEmpty");
      sKeys.put(50, "isInCompleteProcess");
      sKeys.put(51, "isLoading");
      sKeys.put(52, "isOneUnit");
      sKeys.put(53, "isTypeRecent");
      sKeys.put(54, "isVisibleDailyBonus");
      sKeys.put(55, "isVisibleSignUp");
      sKeys.put(56, "items");
      sKeys.put(57, "lastName");
      sKeys.put(58, "level");
      sKeys.put(59, "moveIndexFrom");
      sKeys.put(60, "moveIndexTo");
      sKeys.put(61, "moveItem");
      sKeys.put(62, "name");
      sKeys.put(63, "numberHintMode");
      sKeys.put(64, "password");
      sKeys.put(65, "phone");
      sKeys.put(66, "pointText");
      sKeys.put(67, "postcode");
      sKeys.put(68, "prefecture");
      sKeys.put(69, "prefecturePosition");
      sKeys.put(70, "prefectures");
      sKeys.put(71, "prizeListExtraPaddingBottom");
      sKeys.put(72, "puzzle");
      sKeys.put(73, "puzzleFilter");
      sKeys.put(74, "quizText");
      sKeys.put(75, "radioText1");
      sKeys.put(76, "radioText2");
      sKeys.put(77, "radioText3");
      sKeys.put(78, "radioText4");
      sKeys.put(79, "recent");
      sKeys.put(80, "recentlyOpenedIsEmpty");
      sKeys.put(81, "scrollPosition");
      sKeys.put(82, "sex");
      sKeys.put(83, "sexText");
      sKeys.put(84, "statusImage");
      sKeys.put(85, "statusText");
      sKeys.put(86, "statusTextColor");
      sKeys.put(87, "text");
      sKeys.put(88, "tintColor");
      sKeys.put(89, "tipsPopupVisible");
      sKeys.put(90, "titleText");
      sKeys.put(91, "totalMovesLimitExtension");
      sKeys.put(92, "updatedIndex");
      sKeys.put(93, "updatedItem");
      sKeys.put(94, "updatedItemList");
      sKeys.put(95, "viewModel");
      // Highest key, 96. The capacity above is only an initial size, so names appended past it
      // still fit, with the array growing as needed.
      sKeys.put(96, "visibleTwitter");
    }
  }

  /**
   * Holder for the tag-to-id table used by getLayoutId; it is initialized on the first use of that
   * method, independently of InnerBrLookup.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 31 tag strings map to 29 distinct ids, because activity_puzzle and
     * puzzle_pause_dialog_fragment each have a plain and a land tag that share one id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      // Each tag here is also the exact string getDataBinder compares against. A tag changed in
      // one place must be changed in the other, or getLayoutId and getDataBinder will disagree
      // about that layout.
      sKeys.put("layout-land/activity_puzzle_0", 2131558433);
      sKeys.put("layout/activity_puzzle_0", 2131558433);
      sKeys.put("layout/activity_slide_help_0", 2131558434);
      sKeys.put("layout/activity_tips_to_solve_0", 2131558435);
      sKeys.put("layout/app_on_boarding_dialog_fragment_0", 2131558438);
      sKeys.put("layout/app_on_boarding_page_1_fragment_0", 2131558439);
      sKeys.put("layout/app_on_boarding_page_2_fragment_0", 2131558440);
      sKeys.put("layout/app_on_boarding_page_3_fragment_0", 2131558441);
      // Uses the same field reference as INTERNAL_LAYOUT_ID_LOOKUP rather than a literal, so this
      // tag and getDataBinder's exo_player_control_view case resolve to one id.
      sKeys.put("layout/exo_player_control_view_0", R.layout.exo_player_control_view);
      sKeys.put("layout/fragment_help_category_page_0", 2131558516);
      sKeys.put("layout/help_answer_item_0", 2131558518);
      sKeys.put("layout/help_question_item_0", 2131558524);
      sKeys.put("layout/list_item_ad_mob_0", 2131558533);
      sKeys.put("layout/list_item_puzzle_0", 2131558534);
      sKeys.put("layout/puzzle_added_dialog_fragment_0", 2131558686);
      sKeys.put("layout/puzzle_earn_hint_point_dialog_fragment_0", 2131558688);
      sKeys.put("layout/puzzle_extend_moves_limit_dialog_fragment_0", 2131558689);
      sKeys.put("layout/puzzle_filter_dialog_fragment_0", 2131558690);
      sKeys.put("layout/puzzle_hint_point_shortage_dialog_fragment_0", 2131558693);
      sKeys.put("layout/puzzle_list_container_fragment_0", 2131558694);
      sKeys.put("layout/puzzle_list_fragment_0", 2131558695);
      sKeys.put("layout/puzzle_on_boarding_limit_fragment_0", 2131558697);
      sKeys.put("layout/puzzle_on_boarding_no_number_fragment_0", 2131558698);
      sKeys.put("layout/puzzle_on_boarding_partial_fragment_0", 2131558699);
      sKeys.put("layout/puzzle_on_boarding_pinned_fragment_0", 2131558700);
      sKeys.put("layout/puzzle_pause_dialog_fragment_0", 2131558701);
      // Second tag for the pause dialog, sharing the id of the plain tag above, so getLayoutId
      // gives the same id for either orientation while getDataBinder builds a different class for
      // each.
      sKeys.put("layout-land/puzzle_pause_dialog_fragment_0", 2131558701);
      sKeys.put("layout/puzzle_preview_dialog_fragment_0", 2131558702);
      sKeys.put("layout/puzzle_replay_dialog_fragment_0", 2131558703);
      sKeys.put("layout/puzzle_restart_dialog_fragment_0", 2131558704);
      sKeys.put("layout/puzzle_you_have_reached_move_limit_dialog_fragment_0", 2131558705);
    }
  }
}
