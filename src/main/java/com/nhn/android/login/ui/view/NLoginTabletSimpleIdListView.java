/*
 * Shows a tablet panel of saved login IDs. Tapping an entry asks a handler to log in with that ID.
 * Tapping its delete button asks for confirmation, removes the ID's token on a background thread,
 * and reports back. The constructor requests saved-ID data, and the response rebuilds the list.
 * setConfig supplies the activity used for token deletion, plus the filter ID and the flags that
 * refreshView reads. refreshView builds a SimpleIdAdapter wired to the two click listeners, which
 * parse each clicked view's tag to find its item; results reach the host as handler messages
 * carrying the ID in obj.
 */
package com.nhn.android.login.ui.view;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.AppConfig;
import com.nhn.android.login.proguard.AuthFinalHandler;
import com.nhn.android.login.proguard.ListViewUtil;
import com.nhn.android.login.proguard.ResponseCallback;
import com.nhn.android.login.proguard.SimpleIdAdapter;
import com.nhn.android.login.proguard.SimpleIdItem;
import com.nhn.android.login.proguard.SimpleIdRequest;
import com.nhn.android.login.proguard.SimpleLoginChecker;
import com.nhn.android.login.ui.dialog.NLoginTabletDialog;
import com.nhn.android.login.ui.handler.NLoginTabletListViewClickHandler;
import com.nhn.android.login.util.CookieUtil;

import java.util.ArrayList;

public class NLoginTabletSimpleIdListView extends LinearLayout {
    protected static final String TAG = "NLoginTabletSimpleIdListView";

    /**
     * Wraps the list and is hidden whenever there are no IDs to show.
     */
    private LinearLayout listContainer;
    private ListView idListView;

    private TextView descView;

    /**
     * Styled description; refreshView shows it only when descriptionText is empty.
     */
    private CharSequence descriptionChars;
    /**
     * Plain description, which takes priority over descriptionChars in refreshView.
     */
    private String descriptionText;

    private View marginView;

    // for internal variables
    private String userId;
    /**
     * Forwarded to each new adapter when the list is rebuilt.
     */
    private boolean selectable;
    /**
     * When true, refreshView ignores saved IDs and lists only the logged-in effective ID, or
     * nothing if logged out.
     */
    private boolean myInfoMode = false;
    private boolean showMarginView = false;

    /**
     * Replaced on every rebuild; the click listeners look items up by position in whichever
     * adapter is current.
     */
    private SimpleIdAdapter adapter;

    // returning delegate to activity class
    // login id click handler
    private NLoginTabletListViewClickHandler listClickHandler;
    // delete id button click handler
    private NLoginTabletListViewClickHandler deleteClickHandler;

    /**
     * Passed to token deletion; only setConfig sets it.
     */
    private Activity activity;

    // constructor
    public NLoginTabletSimpleIdListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadSavedIds(context);
        initViews(context);
    }

    // constructor
    public NLoginTabletSimpleIdListView(Context context) {
        super(context);
        loadSavedIds(context);
        initViews(context);
    }

    private void loadSavedIds(Context context) {
        // Skips the request when nothing is saved, so the list is built only by later refreshes.
        if (SimpleLoginChecker.getSavedIds().size() > 0) {
            new SimpleIdRequest().request(context, SimpleLoginChecker.getSavedIds(), false, new ResponseCallback(context) {
                @Override
                public void onResponse(ResponseData responseData) {
                    super.onResponse(responseData);
                    // Rebuilds the list from the fresh data without the my-info navigation flag.
                    refreshView(false);
                }
            });
        }
    }

    /**
     * Wraps each ID in a SimpleIdItem, marking it as main only when a login is active and the ID
     * equals the effective ID. It then installs a new adapter. Example: IDs [a, b] with a
     * logged-in effective ID b give only b's item isMainId true.
     */
    private void updateAdapter(ArrayList<String> ids, boolean goToMyInfo) {
        ArrayList<SimpleIdItem> dataArray = new ArrayList<SimpleIdItem>();

        for (String id : ids) {
            boolean isMainId = false;
            if (NLoginManager.isLoggedIn()) {
                if (NLoginManager.getEffectiveId().equals(id)) {
                    isMainId = true;
                }
            }
            dataArray.add(new SimpleIdItem(getContext(), id, SimpleLoginChecker.getIdDescription(id), isMainId));
        }

        adapter = new SimpleIdAdapter(getContext(), dataArray, selectable, goToMyInfo, loginClickListener, deleteClickListener);
        idListView.setAdapter(adapter);

        // fit the list height to its content
        try {
            // A failure here is only logged, so the list is still shown with its new adapter.
            ListViewUtil.fixHeight(idListView);
        } catch (Exception e) {
            Logger.logDebug(TAG, "changing height of Listview failed! " + e.getMessage());
        }
    }

    /**
     * Chooses which IDs to show, toggles the list container, then applies the description and
     * margin settings.
     */
    private void refreshView(boolean goToMyInfo) {
        ArrayList<String> userIds = null;
        try {
            // Any exception leaves userIds null, which hides the list unless my-info mode replaces
            // it below.
            userIds = SimpleLoginChecker.getSavedIdsFor(userId);
        } catch (Exception e) {
        }

        // update page according to last log-in state.
        if (myInfoMode) {
            // In my-info mode the saved list is discarded. The result holds the effective ID when
            // logged in and non-empty; otherwise it is empty and the list is hidden.
            String effID = NLoginManager.getEffectiveId();
            userIds = new ArrayList<String>();
            if (NLoginManager.isLoggedIn()) {

                if (!TextUtils.isEmpty(effID)) {
                    userIds.add(effID);
                }
            }
        }

        if (userIds != null && userIds.size() > 0) {
            // initialize with saved id info.
            listContainer.setVisibility(View.VISIBLE);
            updateAdapter(userIds, goToMyInfo);
        } else {
            listContainer.setVisibility(View.GONE);
        }

        // Example: descriptionText null and descriptionChars "Hi" shows "Hi"; both empty hides the
        // view.
        if (TextUtils.isEmpty(descriptionText)) {
            if (TextUtils.isEmpty(descriptionChars)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(descriptionChars);
            }
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(descriptionText);
        }

        if (showMarginView) {
            marginView.setVisibility(View.VISIBLE);
        } else {
            marginView.setVisibility(View.GONE);
        }
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, then added as a child so the findViewById lookups below can
        // find its views.
        addView(inflater.inflate(R.layout.nloginresource_commonlayout_simple_id_list, this, false));

        listContainer = (LinearLayout) findViewById(R.id.nloginglobal_simple_id_managing_list_ok);

        idListView = (ListView) findViewById(R.id.nloginglobal_simple_id_managing_list);
        // Keeps the list from acting as a scroll container, so its height stays at what fixHeight
        // sets.
        idListView.setScrollContainer(false);

        marginView = findViewById(R.id.nloginresource_simple_signin_margin_view);

        descView = (TextView) findViewById(R.id.nloginglobal_simple_signin_tv_signin_desc);
    }

    @Override
    protected void onFinishInflate() {
        // Makes the whole panel consume clicks, so taps do not fall through to views behind it.
        this.setClickable(true);
    }

    /**
     * Refreshes for the given filter ID without the my-info navigation flag.
     */
    public void onResume(String userId) {
        onResume(userId, false);
    }

    /**
     * The ID is stored first so that getSavedIdsFor in refreshView filters by the new value.
     */
    public void onResume(String userId, boolean goToMyInfo) {
        this.userId = userId;
        refreshView(goToMyInfo);
    }

    /**
     * Keeps the styled text, then delegates with a null plain text so that refreshView falls back
     * to it.
     */
    public void setConfig(Activity activity, CharSequence descriptionText, String userId, boolean selectable, boolean showMarginView) {
        descriptionChars = descriptionText;
        setConfig(activity, null, userId, selectable, showMarginView);
    }

    /**
     * Saves all settings, then refreshes at once so the panel reflects them.
     */
    public void setConfig(Activity activity, String descriptionText, String userId, boolean selectable, boolean showMarginView) {
        this.activity = activity;
        this.userId = userId;
        this.selectable = selectable;
        this.showMarginView = showMarginView;

        // Set view components from parametes;
        this.descriptionText = descriptionText;

        refreshView(false);
    }

    public void setConfigForMyInfo(Activity activity, String userId) {
        // Set before setConfig so that its immediate refresh already runs in my-info mode, with
        // selection on and no margin.
        myInfoMode = true;
        // config for my info mode
        setConfig(activity, userId, null, true, false);
    }

    public void setListViewClickHandler(NLoginTabletListViewClickHandler listClickHandler, NLoginTabletListViewClickHandler deleteClickHandler) {
        this.listClickHandler = listClickHandler;
        this.deleteClickHandler = deleteClickHandler;
    }

    /**
     * Expects a tag of the form login|position. It splits the tag on '|', rejects any other token
     * count, and reads the item at that position. Example: tag "login|2" selects item 2.
     */
    private View.OnClickListener loginClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();

            String[] token = tag.split("\\|");

            if (token == null || token.length != 2) {
                String size = "null";
                if (token != null) {
                    size = String.valueOf(token.length);
                }

                Logger.logError(TAG, "listview error - length :" + size);
                return;
            }

            // A non-numeric position makes Integer.valueOf throw a NumberFormatException.
            int pos = Integer.valueOf(token[1]);
            SimpleIdItem item = (SimpleIdItem) adapter.getItem(pos);

            if ("login".equals(token[0])) {
                // The item is marked selected even when the login request is then dropped as busy.
                item.select();

                if (AppConfig.debug) {
                    Logger.logDebug(TAG, "SimpleIdAdapter log-in id:" + item.getId());
                }

                // While a login is in progress the tap is dropped; only debug builds show a toast.
                if (NLoginManager.isBusy()) {
                    if (AppConfig.debug) {
                        Toast.makeText(getContext(), "이미 로그인 진행 중 (개발버젼만나오는메시지)", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (listClickHandler != null) {
                        // what 0 with the ID as obj tells the host which ID to log in; nothing is
                        // sent without a handler.
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = item.getId();
                        listClickHandler.sendMessage(msg);
                    }
                }
            } else {
                Logger.logError(TAG, "non-valid code : " + token[0]);
            }
        }
    };

    /**
     * Uses the same tag parsing with del as the expected code. select() is called here for its
     * return value, which decides whether cookies are cleared after deletion.
     */
    private View.OnClickListener deleteClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();

            String[] token = tag.split("\\|");

            if (token == null || token.length != 2) {
                String size = "null";
                if (token != null) {
                    size = String.valueOf(token.length);
                }

                Logger.logError(TAG, "listview error - length :" + size);
                return;
            }

            int pos = Integer.valueOf(token[1]);
            SimpleIdItem item = (SimpleIdItem) adapter.getItem(pos);

            if ("del".equals(token[0])) {
                String id = item.getId();
                boolean removeCookie = item.select();
                showDiglogForListViewElement(id, removeCookie);
            } else {
                Logger.logError(TAG, "non-valid code : " + token[0]);
            }
        }
    };

    /**
     * On confirm, shows a progress dialog and runs the deletion off the UI thread; each callback
     * path ends in handleDeleteResult.
     */
    protected void showDiglogForListViewElement(final String id, final boolean removeCookie) {
        NLoginTabletDialog.showConfirmDlgNoTitle2Btn(getContext(), R.string.nloginglobal_simple_delete_id_str_desc_logout, R.string.nloginglobal_common_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                NLoginTabletDialog.showProgressDlg(getContext(), R.string.nloginglobal_deleting_token, null);

                // Starting a new thread lets the confirm click return at once while deleteToken
                // runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        func();
                    }
                }).start();
            }

            private void func() {
                // Boolean-result path; an exception from getResult is logged and counted as
                // failure.
                AccountManagerCallback<Boolean> callback = new AccountManagerCallback<Boolean>() {

                    @Override
                    public void run(AccountManagerFuture<Boolean> future) {
                        boolean success = false;
                        try {
                            success = future.getResult();
                        } catch (Exception e) {
                            Logger.logException(e);
                        }

                        handleDeleteResult(success);
                    }
                };
                AccountManagerCallback<Bundle> callback2 = null;

                // newer platforms report the result through a Bundle callback
                if (Build.VERSION.SDK_INT >= 22) {
                    callback2 = new AccountManagerCallback<Bundle>() {

                        @Override
                        public void run(AccountManagerFuture<Bundle> future) {
                            boolean success = false;
                            try {
                                Bundle futureBundle = future.getResult();
                                if (futureBundle.containsKey(AccountManager.KEY_BOOLEAN_RESULT)) {
                                    success = futureBundle.getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
                                }
                            } catch (Exception e) {
                                Logger.logException(e);
                            }

                            handleDeleteResult(success);
                        }
                    };
                }

                // Uses the activity saved by setConfig and hands over both callbacks.
                SimpleLoginChecker.deleteToken(activity, id, true, callback, callback2, null);
            }

            // Notifies the delete handler with the ID whether or not deletion succeeded, then
            // hides the progress dialog; a failure also shows a toast.
            private void handleDeleteResult(boolean success) {
                if (deleteClickHandler != null) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = id;
                    deleteClickHandler.sendMessage(msg);
                }

                NLoginTabletDialog.hideProgressDlg();

                if (!success) {
                    Toast.makeText(getContext(), R.string.nloginglobal_logout_toast_id_delete_fail, Toast.LENGTH_SHORT).show();
                }

                // delete cookies if it was selected.
                if (removeCookie) {
                    // When the deleted item was selected, passes the cookies from
                    // CookieUtil.getAllNidCookie and the ID to AuthFinalHandler.
                    AuthFinalHandler.handle(getContext(), CookieUtil.getAllNidCookie(), id, false, true, null, null);
                }
            }
        });
    }

    /**
     * Empty input keeps the last styled text, so this call can only replace or re-show it. Unlike
     * refreshView, it never consults descriptionText, and it hides the view only when no styled
     * text has been set.
     */
    public void updateListDescription(Spanned descriptionText) {
        if (!TextUtils.isEmpty(descriptionText)) {
            this.descriptionChars = descriptionText;
        }

        if (TextUtils.isEmpty(this.descriptionChars)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(this.descriptionChars);
        }
    }

}
