package com.nhn.pwe.android.mail.core.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * UI와 관련된 영역을 담당한다.
 */
public class UIUtils {

  private static final int DEFAULT_LISTVIEW_SMOOTHSCROLL_DURATION = 200;
  private static final int DEFAULT_LISTVIEW_QUICKSCROLL_LIMIT = 30;

  /**
   * False for null, finishing, or, on API 17 and later, destroyed activities. isDestroyed does not
   * exist below API 17.
   */
  public static boolean isActivityAlive(Activity activity) {
    if (null == activity) {
      return false;
    }

    if (activity.isFinishing()) {
      return false;
    }

    // isDestroyed()는 API 17 이상에서만 호출한다.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
      return false;
    }

    return true;
  }

  /**
   * ListView를 적당히 QuickScroll 처리하고, Smooth scroll을 사용하여 화면 top으로 모든 항목을
   * 스크롤한다.
   *
   * @param view List View
   */
  public static void smoothScrollToTop(AbsListView view) {
    // QuickScroll 처리
    if (view.getFirstVisiblePosition() > DEFAULT_LISTVIEW_QUICKSCROLL_LIMIT) {
      view.setSelection(DEFAULT_LISTVIEW_QUICKSCROLL_LIMIT);
    }
    // Smooth scrollto to top
    view.smoothScrollToPositionFromTop(0, 0, DEFAULT_LISTVIEW_SMOOTHSCROLL_DURATION);
  }

  /**
   * AbsListView의 스크롤이 top에 위치해 있는지 여부를 반환한다.
   *
   * @param target 대상 ListView
   * @return : top의 위치해 있으면 true를 반환
   */
  public static boolean isOnTop(AbsListView target) {
    final int MIN_INDEX = 0;
    boolean isOnTop;
    int childCount = target.getChildCount();
    // A list with no children counts as being at the top.
    if (childCount == 0) {
      isOnTop = true;
    } else if (target.getFirstVisiblePosition() == MIN_INDEX && target.getChildAt(MIN_INDEX) != null) {
      // True only if the first child's top is exactly at the top padding. Scrolling by one pixel
      // makes it false.
      isOnTop = target.getChildAt(MIN_INDEX).getTop() == target.getPaddingTop();
    } else {
      isOnTop = false;
    }
    return isOnTop;
  }

  /**
   * 전달된 adapter가 empty 상태인지 확인한다.
   *
   * @param adapter 대상 adapter
   * @return empty 상태가 있으먼 true
   */
  public static boolean isEmpty(BaseAdapter adapter) {
    return adapter == null || adapter.getCount() == 0;
  }

  /**
   * 키보드를 열기를 요청한다.
   *
   * @param view showSoftInput 메서드를 요청할 view
   */
  public static void showKeyboard(View view) {
    InputMethodManager imm =
        (InputMethodManager) ContextProvider.getContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.showSoftInput(view, 0);
    }
  }

  /**
   * 키보드를 닫기를 요청한다.
   *
   * @param windowToken hideSoftInputFromWindow 메서드에 사용할 토큰
   */
  public static void hideKeyboard(IBinder windowToken) {
    InputMethodManager imm =
        (InputMethodManager) ContextProvider.getContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(windowToken, 0);
    }
  }

  /**
   * 메일 첨부를 위해 파일 선택 후 액티비티가 받은 Intent에서 Uri List를 뽑아낸다.
   *
   * @param resultIntent onActivityResult의 data 파라미터
   * @return 선택된 Uri List
   */
  public static List<Uri> getUriFromResultIntent(Intent resultIntent) {
    List<Uri> uriList = new ArrayList<>();
    // A single pick arrives in getData and takes precedence. Multiple picks come as ClipData. With
    // neither, the list is empty, never null.
    if (resultIntent.getData() != null) {
      uriList.add(resultIntent.getData());
    } else if (ApiCompatUtils.hasUriListClipData(resultIntent)) {
      uriList = ApiCompatUtils.getUriListFromClipData(resultIntent);
    }

    return uriList;
  }

  /**
   * HeaderView를 제외시킬 목적으로 index를 정리 후 반환한다.
   *
   * @param listView 대상 ListView
   * @param position 정리할 position index
   * @return 목적의 position을 반환
   */
  public static int getListItemPosition(ListView listView, int position) {
    // With 2 headers, position 5 gives 3. Header positions give negative results.
    return position - listView.getHeaderViewsCount();
  }

  /**
   * Broadcast Action을 발송한다.
   *
   * @param action 발송할 Action값
   */
  public static void sendBroadcast(String action) {
    ContextProvider.getContext().sendBroadcast(new Intent(action));
  }

  /**
   * List 형태의 resId를 대상 view에서 찾아 list형태로 반환한다.
   *
   * @param targetView 대상 view
   * @param viewIdList resId 목록
   * @return View 목록
   */
  public static View[] convertToViews(View targetView, Integer... viewIdList) {
    // With no ids, an empty array is returned. Ids not found under targetView leave null entries.
    if (Utils.isEmpty(viewIdList)) {
      return new View[0];
    }
    View[] resultViews = new View[viewIdList.length];
    int viewCount = 0;
    // Each Integer is unboxed, so a null id throws NullPointerException.
    for (int viewId : viewIdList) {
      resultViews[viewCount++] = targetView.findViewById(viewId);
    }

    return resultViews;
  }

  /**
   * UI Thread에서 전달받은 {@link Runnable} 을 실행한다.
   *
   * @param runnable : runnable class
   */
  public static void runOnUiThread(Runnable runnable) {
    // Always posts, even from the main thread, so the runnable runs later rather than right away.
    final Handler handler = new Handler(Looper.getMainLooper());
    handler.post(runnable);
  }

  /**
   * runnable을 비동기로 실행후 반환받은 결과를 인자로 넣어 handleResult를 실행한다.
   * runnable실행 중 예외가 발생하면 null을 반환한다.
   *
   * @param <T>            runnable의 {@link Callable} 의 결과 타입
   * @param workerRunnable : 비동기로 실행된 runnable
   * @param resultHandler  : runnable의 결과를 실행한 UI Thread
   */
  public static <T> void runAsync(@NonNull final Callable<T> workerRunnable,
      @NonNull final ResultHandler<T> resultHandler) {
    // Runs on the thread pool executor, so tasks run in parallel rather than one after another.
    // handleResult runs on the UI thread.
    new AsyncTask<Void, Void, T>() {
      @Override
      @Nullable
      protected T doInBackground(Void... params) {
        try {
          return workerRunnable.call();
        } catch (Exception error) {
          // Any exception becomes a null result, so the handler cannot tell a failure from a
          // Callable that returned null.
          return null;
        }
      }

      @Override
      protected void onPostExecute(T result) {
        resultHandler.handleResult(result);
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * 일정 시간 이후에 UI Thread 에서 실행한다.
   *
   * @param runnable : 실행할 runnable
   * @param delay    : 딜레이
   */
  public static void runOnUiThread(Runnable runnable, int delay) {
    final Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(runnable, delay);
  }

  public static boolean isScreenOn() {
    final PowerManager pm =
        (PowerManager) ContextProvider.getApplication().getSystemService(Context.POWER_SERVICE);

    if (pm == null) {
      return false;
    }

    return pm.isScreenOn();
  }

  /**
   * menu와 모든 하위 menu의 enabled 상태를 설정한다.
   *
   * @param menu        parent menu
   * @param enabled     enabled 여부
   * @param includeIds  enabled 처리에서 제외할 메뉴 아이디
   */
  public static void setEnableChildMenu(Menu menu, boolean enabled, int... includeIds) {
    // Ids in includeIds keep their state. That holds for every level of submenus reached by the
    // recursion.
    for (int i = 0; i < menu.size(); i++) {
      MenuItem item = menu.getItem(i);
      if (item == null) {
        continue;
      }

      boolean necessary = false;
      for (int id : includeIds) {
        if (item.getItemId() == id) {
          necessary = true;
        }
      }

      if (!necessary) {
        item.setEnabled(enabled);
      }

      // child menu가 있다면 반복.
      if (item.hasSubMenu()) {
        setEnableChildMenu(item.getSubMenu(), enabled, includeIds);
      }
    }
  }

  /**
   * A smallest width of 600dp or more counts as a tablet, whatever the orientation.
   */
  public static boolean isTablet(@NonNull Resources resources) {
    // smallestScreenWidthDp가 600 이상이면 태블릿으로 판단
    return resources.getConfiguration().smallestScreenWidthDp >= 600;
  }

  public static boolean isWideScreen(@NonNull Resources resources) {
    return isTablet(resources)
        && resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  public static boolean isLGOptimusMenuKeyEvent(int keyCode) {
    // Exact, case-sensitive match on the manufacturer "LGE", only on API 16 or lower.
    return keyCode == KeyEvent.KEYCODE_MENU && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN
        && Build.MANUFACTURER.compareTo("LGE") == 0;
  }

  /**
   * Each space-separated word becomes a literal, case-insensitive alternative. For example, "a b"
   * gives "(?i)a|(?i)b". Returns null for empty input or a pattern that fails to compile, so
   * callers must handle null.
   */
  public static Pattern makePattern(@NonNull String searchQuery) {
    if (StringUtils.isEmpty(searchQuery)) {
      return null;
    }
    String[] searchQuerys = searchQuery.split(" ");
    if (ArrayUtils.isEmpty(searchQuerys)) {
      return null;
    }

    StringBuilder fragmentMark = new StringBuilder();
    for (int i = 0; i < searchQuerys.length; i++) {
      String query = searchQuerys[i].trim();
      query = TextUtils.escapeRegularExpressionSpecialChrs(query);

      // Tokens left empty by repeated spaces are skipped, so "a  b" also gives "(?i)a|(?i)b".
      if (!StringUtils.isEmpty(query)) {
        if (fragmentMark.length() > 0) {
          fragmentMark.append("|");
        }
        fragmentMark.append("(?i)").append(query);
      }
    }

    String result = fragmentMark.toString();
    if (StringUtils.isEmpty(result)) {
      return null;
    }

    Pattern pattern;
    try {
      pattern = Pattern.compile(result);
    } catch (Exception errorCompile) {
      pattern = null;
    }

    return pattern;
  }

  public static void show(DialogFragment targetDialogFragment, FragmentManager fragmentManager, String tag) {
    try {
      // show throws IllegalStateException if the fragment state was already saved. The dialog is
      // then simply not shown.
      targetDialogFragment.show(fragmentManager, tag);
    } catch (IllegalStateException e) {
      // dialog 표시 중 발생한 IllegalStateException은 무시한다.
    }
  }


  public static boolean isInMultiWindowMode(Activity activity) {
    // activity가 null인 경우
    if (activity == null) {
      return false;
    }

    // 안드로이드 7.0 미만인 경우
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      return false;
    }

    return activity.isInMultiWindowMode();
  }

  /**
   * 전달받은 파일경로를 MediaStore에 등록시켜 Gallary에서 확인가능하게 한다.
   *
   * @param context       MediaScan을 호출하기 위한 context
   * @param targetFilePath MediaStore에 등록할 파일경로
   */
  public static void registerFileToMediaLibrary(Context context, String targetFilePath) {
    Uri imageFileUri = Uri.fromFile(new File(targetFilePath));
    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    scanIntent.setData(imageFileUri);
    context.sendBroadcast(scanIntent);
  }

  /**
   * 메뉴에 표시/미표시를 설정한다.
   *
   * @param menu              메뉴 오브젝트
   * @param visibleMenuId     설정할 메뉴 아이디
   * @param enableVisible     표시 여부
   */
  public static void menuItemVisible(Menu menu, int visibleMenuId, Boolean enableVisible) {
    // A null menu or an id not in the menu is a no-op.
    if (menu == null) {
      return;
    }

    MenuItem findItem = menu.findItem(visibleMenuId);
    if (findItem == null) {
      return;
    }

    findItem.setVisible(enableVisible);
  }
}
