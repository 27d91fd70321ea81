package com.nhn.pwe.android.mail.core.common.service.send;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.ConditionVariable;
import android.os.IBinder;

import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.pending.PendingLocalStore;
import com.nhn.pwe.android.mail.core.common.utils.MailUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.NetworkUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListEvent;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 메일 발송 서비스.
 */
public class MailSendService extends Service {

	/**
	 * of() maps a null or unmatched action string to ACTION_UNKNOWN, which onStartCommand logs and
	 * ignores. ACTION_CANCEL matches the ACTION_CANCEL_SENDING_MAIL string. Each string here must
	 * equal its public constant below, or intents built by the static helpers are treated as
	 * unknown.
	 */
	private enum ServiceAction {
		ACTION_SEND_MAIL("com.nhn.android.mail.ACTION_SEND_MAIL"),
		ACTION_SAVE_AS_DRAFT_MAIL("com.nhn.android.mail.ACTION_SAVE_AS_DRAFT_MAIL"),
		ACTION_RETRY_ALL_PENDING_MAILS("com.nhn.android.mail.ACTION_RETRY_ALL_PENDING_MAILS"),
		ACTION_CANCEL("com.nhn.android.mail.ACTION_CANCEL_SENDING_MAIL"),
		ACTION_CANCEL_ALL("com.nhn.android.mail.ACTION_CANCEL_ALL"),
		ACTION_UNKNOWN("UnKnown action")
		;

		private final String actionString;

		ServiceAction(String actionString) {
			this.actionString = actionString;
		}

		public static ServiceAction of(String actionString) {
			for (ServiceAction action : values()) {
				if (StringUtils.equals(action.actionString, actionString)) {
					return action;
				}
			}

			return ACTION_UNKNOWN;
		}
	}

	/**
	 * 메일을 발송합니다.
	 *
	 * @param context 콘텍스트
	 * @param mailSN  발송할 메일 번호
	 */
	public static void sendMail(Context context, int mailSN) {
		sendMail(context, mailSN, false, false);
	}

	/**
	 * 메일을 발송합니다.
	 *
	 * @param context         콘텍스트
	 * @param mailSN          발송할 메일 번호
	 * @param resetRetryCount <code>true</code>: 재시도 횟수 초기화. <code>false</code>: 재시도 횟수 초기화 하지 않음.
	 */
	public static void sendMail(Context context, int mailSN, boolean resetRetryCount) {
		sendMail(context, mailSN, resetRetryCount, false);
	}

	/**
	 * 메일을 발송합니다.
	 *
	 * @param context         콘텍스트
	 * @param mailSN          발송할 메일 번호
	 * @param resetRetryCount <code>true</code>: 재시도 횟수 초기화. <code>false</code>: 재시도 횟수 초기화 하지 않음.
	 * @param highPriority    <code>true</code>: 우선 순위로 발송할 것. <code>false</code>: 일반 우선 순위
	 */
	public static void sendMail(Context context, int mailSN, boolean resetRetryCount, boolean highPriority) {
		Intent intent = new Intent(context, MailSendService.class);
		intent.setAction(ACTION_SEND_MAIL);
		intent.putExtra(EXTRA_MAIL_SN, mailSN);
		intent.putExtra(EXTRA_RESET_RETRY_COUNT, resetRetryCount);
		intent.putExtra(EXTRA_HIGH_PRIORITY, highPriority);
		context.startService(intent);
	}

	/**
	 * 메일 발송을 취소 합니다.
	 *
	 * @param context 콘텍스트
	 * @param mailSN  취소할 메일 번호
	 */
	public static void cancelSendingMail(Context context, int mailSN) {
		Intent intent = new Intent(context, MailSendService.class);
		intent.setAction(ACTION_CANCEL_SENDING_MAIL);
		intent.putExtra(EXTRA_MAIL_SN, mailSN);
		context.startService(intent);
	}

	/**
	 * 임시저장합니다.
	 *
	 * @param context 콘텍스트
	 * @param mailSN  임시저장할 메일 번호
	 */
	public static void saveAsDraft(Context context, int mailSN) {
		saveAsDraft(context, mailSN, false);
	}

	/**
	 * 임시저장합니다.
	 *
	 * @param context         콘텍스트
	 * @param mailSN          임시저장할 메일 번호
	 * @param resetRetryCount <code>true</code>: 재시도 횟수 초기화. <code>false</code>: 재시도 횟수 초기화 하지 않음.
	 */
	public static void saveAsDraft(Context context, int mailSN, boolean resetRetryCount) {
		saveAsDraft(context, mailSN, resetRetryCount, false);
	}

	/**
	 * 임시저장합니다.
	 *
	 * @param context         콘텍스트
	 * @param mailSN          임시저장할 메일 번호
	 * @param resetRetryCount <code>true</code>: 재시도 횟수 초기화. <code>false</code>: 재시도 횟수 초기화 하지 않음.
	 * @param highPriority    <code>true</code>: 우선 순위로 발송할 것. <code>false</code>: 일반 우선 순위
	 */
	public static void saveAsDraft(Context context, int mailSN, boolean resetRetryCount, boolean highPriority) {
		Intent intent = new Intent(context, MailSendService.class);
		intent.setAction(ACTION_SAVE_AS_DRAFT_MAIL);
		intent.putExtra(EXTRA_MAIL_SN, mailSN);
		intent.putExtra(EXTRA_RESET_RETRY_COUNT, resetRetryCount);
		intent.putExtra(EXTRA_HIGH_PRIORITY, highPriority);
		context.startService(intent);
	}

	/**
	 * 보류 메일들 전체를 다시 발송 수행합니다.
	 *
	 * @param context 콘텍스트
	 */
	public static void retryAllPendingMails(Context context) {
		context.startService(getRetryAllPendingMailsIntent(context));
	}

	/**
	 * 보류 메일들 전체를 다시 발송 수행합니다.
	 *
	 * @param context 콘텍스트
	 * @return 인텐트
	 */
	public static Intent getRetryAllPendingMailsIntent(Context context) {
		Intent intent = new Intent(context, MailSendService.class);
		intent.setAction(ACTION_RETRY_ALL_PENDING_MAILS);
		intent.putExtra(EXTRA_RESET_RETRY_COUNT, false);
		return intent;
	}

	/**
	 * 전체 작업(메일 발송 포함)을 취소 합니다.
	 *
	 * @param context 콘텍스트
	 */
	public static void cancelAll(Context context) {
		Intent intent = new Intent(context, MailSendService.class);
		intent.setAction(ACTION_CANCEL_ALL);
		context.startService(intent);
	}

	// constants
	private static final int SERVICE_RECOVER_POLICY = START_NOT_STICKY;
	private static final String TAG = "SendService";

	// actions
	public static final String ACTION_CANCEL_ALL = "com.nhn.android.mail.ACTION_CANCEL_ALL";
	public static final String ACTION_CANCEL_SENDING_MAIL = "com.nhn.android.mail.ACTION_CANCEL_SENDING_MAIL";
	public static final String ACTION_RETRY_ALL_PENDING_MAILS = "com.nhn.android.mail.ACTION_RETRY_ALL_PENDING_MAILS";
	public static final String ACTION_SAVE_AS_DRAFT_MAIL = "com.nhn.android.mail.ACTION_SAVE_AS_DRAFT_MAIL";
	public static final String ACTION_SEND_MAIL = "com.nhn.android.mail.ACTION_SEND_MAIL";

	// extras
	public static final String EXTRA_MAIL_SN = "extraMailSN";
	public static final String EXTRA_RESET_RETRY_COUNT = "resetRetryCount";
	public static final String EXTRA_HIGH_PRIORITY = "highPriority";

	// local stores
	private PendingLocalStore pendingLocalStore = null;
	private MailSendingLocalStore mailSendingLocalStore = null;

	// threads
	private final Object ACTIVE_SENDER_MANAGER_LOCK = new Object();
	private final Object SENDING_TABLE_LOCK = new Object();
	private MailSenderManager mailSenderManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		NLog.d(TAG, "SendService onCreate.");

		// prepare local stores
		this.pendingLocalStore = MailLocalStoreProvider.getPendingLocalStore();
		this.mailSendingLocalStore = MailLocalStoreProvider.getMailSendingLocalStore();
	}

	/**
	 * This service is start-only, and bindService() gets no binder.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// This service does not support bindService()
		return null;
	}

	@Override
	public void onDestroy() {
		NLog.d(TAG, "SendService onDestroy.");

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no action, so stop unless a sender thread is still running.
		if (intent == null) {
			NLog.d(TAG, "SendService onStartCommand : intent = null");
			stopServiceIfNeed();
			return SERVICE_RECOVER_POLICY;
		}

		ServiceAction action = ServiceAction.of(intent.getAction());
		NLog.d(TAG, "SendService onStartCommand : action : " + action);

		// A failed precondition stops the service when it is idle. Nothing is queued for later.
		if (!checkPrecondition(action)) {
			NLog.d(TAG, "SendService onStartCommand : precondition unsatisfied.");
			stopServiceIfNeed();
			return SERVICE_RECOVER_POLICY;
		}

		switch (action) {

			case ACTION_SEND_MAIL:
				handleActionSendMail(intent);
				break;

			case ACTION_SAVE_AS_DRAFT_MAIL:
				handleActionSaveAsDraftMail(intent);
				break;

			case ACTION_RETRY_ALL_PENDING_MAILS:
				handleActionRetryAllPendingMails(intent);
				break;

			case ACTION_CANCEL:
				handleActionCancel(intent);
				break;

			case ACTION_CANCEL_ALL:
				handleActionCancelAll(intent);
				break;

			case ACTION_UNKNOWN:
			default:
				NLog.d(TAG, "SendService onStartCommand : unknown action");
				break;
		}

		return SERVICE_RECOVER_POLICY;
	}

	/**
	 * 특정 메일 번호로 발송을 시도합니다.
	 *
	 * @param intent 인텐트
	 */
	private void handleActionSendMail(Intent intent) {
		if (!intent.hasExtra(EXTRA_MAIL_SN)) {
			return;
		}

		// The -1 default is never used because of the hasExtra check above.
		int mailSN = intent.getIntExtra(EXTRA_MAIL_SN, -1);
		boolean resetRetryCount = intent.getBooleanExtra(EXTRA_RESET_RETRY_COUNT, false);
		boolean highPriority = intent.getBooleanExtra(EXTRA_HIGH_PRIORITY, false);

		// onStartCommand runs on the main thread, so loading and store access happen on a new
		// thread for each request.
		new SpecificMailLoadingTask(mailSN, resetRetryCount, highPriority).start();
	}

	private void handleActionSaveAsDraftMail(Intent intent) {
		if (!intent.hasExtra(EXTRA_MAIL_SN)) {
			return;
		}

		int mailSN = intent.getIntExtra(EXTRA_MAIL_SN, -1);
		boolean resetRetryCount = intent.getBooleanExtra(EXTRA_RESET_RETRY_COUNT, false);
		boolean highPriority = intent.getBooleanExtra(EXTRA_HIGH_PRIORITY, false);

		new SpecificMailLoadingTask(mailSN, resetRetryCount, highPriority).start();
	}

	/**
	 * 모든 보류 메일을 다시 발송 시도합니다.
	 *
	 * @param intent 인텐트
	 */
	private void handleActionRetryAllPendingMails(Intent intent) {
		boolean resetRetryCount = intent.getBooleanExtra(EXTRA_RESET_RETRY_COUNT, false);
		new AllPendingMailLoadingTask(resetRetryCount, false).start();
	}

	/**
	 * 특정 번호의 메일 발송 작업을 취소합니다.
	 *
	 * @param intent 인텐트
	 */
	private void handleActionCancel(Intent intent) {
		if (!intent.hasExtra(EXTRA_MAIL_SN)) {
			return;
		}

		int mailSN = intent.getIntExtra(EXTRA_MAIL_SN, -1);
		new CancelSpecificTask(mailSN).start();
	}

	/**
	 * 전체 발송 작업을 취소합니다.
	 *
	 * @param intent 인텐트
	 */
	private void handleActionCancelAll(Intent intent) {
		new StopAllTask().start();
	}

	/**
	 * 메일을 발송 정보를 데이타 베이스에 삽입 후 메일 발송 작업을 시작 시킵니다.
	 */
	private class SpecificMailLoadingTask extends Thread {

		// 메일 번호
		private int mailSN;

		// 재시도 횟수를 초기화 여부
		private boolean clearRetryCount;

		// 높은 우선 순위로 발송 요청된 메일인지 여부
		private boolean highPriority;

		public SpecificMailLoadingTask(Integer mailSN, boolean clearRetryCount, boolean highPriority) {
			this.mailSN = mailSN;
			this.clearRetryCount = clearRetryCount;
			this.highPriority = highPriority;
		}

		@Override
		public void run() {
			NLog.d(TAG, "SpecificPendingMailLoadingTask run. mailSN : %1$d, clearRetryCount : %2$s, highPriority : %3$s", mailSN, clearRetryCount, highPriority);

			// Every early exit calls stopServiceIfNeed so an idle service does not stay started.
			if (AccountServiceProvider.getAccountService().getAccount() == null) {
				NLog.w(TAG, "SpecificPendingMailLoadingTask is skipped. account = null");
				stopServiceIfNeed();
				return;
			}

			// retry count 초기화
			if (clearRetryCount) {
				pendingLocalStore.clearRetryCount(mailSN);
			}

			// load mail info from pending store
			SendingInfo mailInfo = pendingLocalStore.getPendingMailInfo(mailSN);

			if (mailInfo == null) {
				NLog.d(TAG, "SpecificPendingMailLoadingTask : can not find pending mail : " + mailSN);
				stopServiceIfNeed();
				return;
			}

			// 높은 우선 순위로 설정된 경우
			if (highPriority) {
				mailInfo.setSendingPriority(System.currentTimeMillis());
			}

			// insert the loaded mail into sending table (a queued one takes its new priority)
			synchronized (SENDING_TABLE_LOCK) {
				mailSendingLocalStore.insertOrUpdateSendingStatus(mailInfo);
			}

			// refresh
			postRefreshEvent(false);
			// A specific-mail request starts the sender as user-requested. The retry-all path
			// passes false.
			wakeUpSenderIfNeed(true);
		}
	}

	/**
	 * 전체 보류 메일 정보를 읽어 와서 발송 테이블에 삽입 후 메일 발송 작업을 시작 시킵니다.
	 */
	private class AllPendingMailLoadingTask extends Thread {

		// 재시도 횟수를 초기화 여부
		private boolean clearRetryCount;

		// 높은 우선 순위로 발송 요청된 메일들인지의 여부
		private boolean highPriority;

		public AllPendingMailLoadingTask(boolean clearRetryCount, boolean highPriority) {
			this.clearRetryCount = clearRetryCount;
			this.highPriority = highPriority;
		}

		@Override
		public void run() {
			NLog.d(TAG, "AllPendingMailLoadingTask run. clearRetryCount : %1$s, highPriority : %2$s", clearRetryCount, highPriority);

			if (AccountServiceProvider.getAccountService().getAccount() == null) {
				NLog.w(TAG, "AllPendingMailLoadingTask is skipped. account = null");
				stopServiceIfNeed();
				return;
			}

			// retry count 초기화
			if (clearRetryCount) {
				pendingLocalStore.clearRetryCount();
			}

			List<SendingInfo> sendingInfos;

			synchronized (SENDING_TABLE_LOCK) {
				List<Integer> sendingSNList = mailSendingLocalStore.getSendingMailSNList();
				sendingInfos = pendingLocalStore.getPendingMailInfoList(sendingSNList);
			}

			if (Utils.isEmpty(sendingInfos)) {
				NLog.d(TAG, "AllPendingMailLoadingTask : There is no pending mails");
				stopServiceIfNeed();
				return;
			}

			// 높은 우선 순위로 설정된 경우
			if (highPriority) {
				long currentTime = System.currentTimeMillis();
				for (SendingInfo mailInfo : sendingInfos) {
					mailInfo.setSendingPriority(currentTime);
				}
			}

			// insert send tasks into sending table
			synchronized (SENDING_TABLE_LOCK) {
				mailSendingLocalStore.insertSendingInfo(sendingInfos);
			}

			// refresh
			postRefreshEvent(false);
			wakeUpSenderIfNeed(false);
		}
	}

	/**
	 * 동작 중인 Sender Manager 스레드가 없으면 새로 시작시킵니다.
	 *
	 * @param requestedByUser {@code true} 일 경우 사용자 액션에 의한 일 경우
	 */
	private void wakeUpSenderIfNeed(boolean requestedByUser) {
		// At most one live MailSenderManager exists. If one is already running, requestedByUser
		// from this call is ignored and the running thread keeps its own flag.
		synchronized (ACTIVE_SENDER_MANAGER_LOCK) {
			if (mailSenderManager == null || !mailSenderManager.isAlive()) {
				mailSenderManager = new MailSenderManager(requestedByUser);
				mailSenderManager.start();
			}
		}
	}

	/**
	 * Sender Manager 스레드에 대한 참조를 해제합니다.
	 */
	private void releaseSender() {
		// The manager calls this on its own thread before stopServiceIfNeed. If the field were not
		// cleared first, isAlive() would still be true for that calling thread and the service
		// would never stop itself.
		synchronized (ACTIVE_SENDER_MANAGER_LOCK) {
			mailSenderManager = null;
		}
	}

	/**
	 * 메일을 발송하는 스레드가 없으면 서비스를 중지시킵니다.
	 */
	private void stopServiceIfNeed() {
		// A manager that has finished but was not released is cleared here as well. If a new
		// manager started between releaseSender and this check, it is alive and the service keeps
		// running.
		synchronized (ACTIVE_SENDER_MANAGER_LOCK) {
			if (mailSenderManager == null || !mailSenderManager.isAlive()) {
				mailSenderManager = null;
				stopSelf();
			}
		}
	}

	/**
	 * 액션을 수행하기 위해 적합한 상태인지를 리턴 합니다. (메일 발송 액션의 경우 네트워크 상태가 연결되어 있을 때만 발송을 진행할 수 있습니다).
	 *
	 * @param serviceAction 요청 액션
	 */
	private boolean checkPrecondition(ServiceAction serviceAction) {
		// Send, draft and retry need a network. Cancel actions and unknown ones always pass, so
		// queued work can be dropped while offline.
		switch (serviceAction) {
			case ACTION_SEND_MAIL:
			case ACTION_SAVE_AS_DRAFT_MAIL:
			case ACTION_RETRY_ALL_PENDING_MAILS:
				return !NetworkUtils.isNetworkUnavailable();
			default:
				return true;
		}
	}

	/**
	 * 메일 리스트에 새로 고침을 요청합니다.
	 */
	private void postRefreshEvent(boolean updateMessageStore) {
		// 메일함 1, 3 을 리프레쉬 함.
		Set<Integer> boxSNsToBeRefreshed = Utils.createSet(new Integer[]{1, 3});
		// Callers are worker threads, so the event is posted to the UI thread.
		UIEventDispatcher.getInstance().postOnUiThread(new MailListEvent.RefreshIfMatchedEvent(boxSNsToBeRefreshed, updateMessageStore));
	}

	/**
	 * 메일 보류함의 메일 발송 상태를 확인하며 발송을 시도합니다.
	 */
	private class MailSenderManager extends Thread {

		// 메일 발송 시간 간격을 조절하기 위해 발송 처리된 메일 건수 파악을 위한 변수
		private int processedCount = 0;

		// 사용자 액션에 의한 발송 요청의 경우
		private boolean requestedByUser;

		public MailSenderManager(boolean requestedByUser) {
			this.requestedByUser = requestedByUser;
		}

		@Override
		public void run() {
			NLog.d(TAG, "SendService sender manager is started.");

			// Any exception, including an interrupt during sleep or block, ends the loop. The
			// finally block always releases the manager and may stop the service, leaving the
			// remaining rows for the next wake-up.
			try {
				sendAllWaitings();
			} catch (Exception e) {
				NLog.d(TAG, "SendService sender manager is stopped by exception. %1$s", e.getMessage());
				e.printStackTrace();
			} finally {
				// Sender Manager 참조를 해제합니다.
				releaseSender();

				// 동작 중인 Sender Manager 가 없으면 Service 를 중지합니다.
				stopServiceIfNeed();
			}

			NLog.d(TAG, "SendService sender manager is finished.");
		}

		/**
		 * 발송 대기 메일이 없을 때까지 한 건씩 발송하고, 각 발송이 끝날 때까지 기다립니다.
		 */
		private void sendAllWaitings() throws Exception {

			// Mails are sent strictly one at a time. Each send is awaited before the next row is
			// fetched.
			while (true) {

				SendingInfo sendingInfo = null;

				// 메일 발송 테이블에서 가장 우선 순위가 높은 메일 정보를 하나 가져 옵니다.
				synchronized (SENDING_TABLE_LOCK) {
					sendingInfo = mailSendingLocalStore.getNextSendingInfo();
				}

				// 발송 대기 메일이 없으면 종료 합니다.
				if (sendingInfo == null) {
					NLog.d(TAG, "SendService sender manager : There is no mail to send.");
					return;
				}

				// 맨 처음 작업을 제외하고는 발송 시간 간격을 둡니다.
				if (processedCount > 0) {
					Thread.sleep(ContextProvider.getConfiguration().getMailSendingInterval());
				}

				// 메일 발송 시작
				NLog.d(TAG, "SendService trying to send : %1$s", sendingInfo.dump());
				// A new, closed ConditionVariable is made for each mail. block() below returns
				// only after onSendTaskDone opens it, so a send that never reports done stalls
				// this thread.
				final ConditionVariable taskResultAvailable = new ConditionVariable(false);
				MailSender.create().send(sendingInfo, requestedByUser, new MailSender.MailSenderListener() {

					@Override
					public void onSendTaskStarted(int mailSN) {
						postRefreshEvent(false);
					}

					@Override
					public void onSendTaskDone(int mailSN, boolean updateMessageStore) {
						postRefreshEvent(updateMessageStore);

						// 메일 발송을 시도 했으므로 처리된 할 일 건 수 증가
						processedCount++;
						NLog.d(TAG, "SendService send task done. current processed count %1$d.", processedCount);

						taskResultAvailable.open();
					}
				});
				taskResultAvailable.block();
			}
		}
	}

	/**
	 * 메일 전송 시도를 중단합니다.
	 */
	private class StopAllTask extends Thread {

		@Override
		public void run() {
			NLog.d(TAG, "StopAllTask run.");

			List<SendingInfo> sendingInfos;

			// Both lists are read under one lock, so no row moves from waiting to sending between
			// the two reads.
			synchronized (SENDING_TABLE_LOCK) {
				sendingInfos = mailSendingLocalStore.getSendingList();

				// 대기 중인 메일 전송시도 취소
				List<SendingInfo> waitingInfos = mailSendingLocalStore.getWaitingList();

				if (Utils.isNotEmpty(waitingInfos)) {
					String[] sns = MailUtils.extractMailSNArrayFromSendingInfo(waitingInfos);
					if (Utils.isNotEmpty(sns)) {
						NLog.d(TAG, "StopAllTask : has %1$d waiting mails. cancel them.", Utils.getCount(sns));
						mailSendingLocalStore.cancel(sns);
					}
				}
			}

			// Mails already being sent are not interrupted. Their SNs are logged as the exceptions
			// and passed to stopSending.
			String[] sns = MailUtils.extractMailSNArrayFromSendingInfo(sendingInfos);

			NLog.d(TAG, "StopAllTask : cancel all mails except [%1$s].", Utils.getCommaSeparatedString(sns));

			pendingLocalStore.stopSending(sns, false, 3);

			// 메일함 상태를 리프레쉬 함.
			postRefreshEvent(false);
		}
	}

	/**
	 * 특정 메일의 발송을 취소합니다.
	 */
	private class CancelSpecificTask extends Thread {

		// 취소할 메일 번호
		private int mailSN;

		public CancelSpecificTask(int mailSN) {
			this.mailSN = mailSN;
		}

		@Override
		public void run() {
			NLog.d(TAG, "CancelTask run. mailSN : %1$d", mailSN);

			boolean isSending;

			synchronized (SENDING_TABLE_LOCK) {

				// A mail that is already being sent is not cancelled. Only a waiting one is
				// removed from the sending table.
				isSending = mailSendingLocalStore.isSending(mailSN);

				if (!isSending) {
					NLog.d(TAG, "CancelTask : mailSN : %1$d is waiting task. cancel it.", mailSN);
					mailSendingLocalStore.cancel(mailSN); // 만약 현재 전송 중인 메일이 아니라면 메일 전송 정보 삭제
				}
			}

			if (!isSending) {
				NLog.d(TAG, "CancelTask : mailSN : %1$d is waiting task. update local store : retry count = 0, move to draft folder.", mailSN);
				// This pending-store update runs outside the lock. It resets the retry count to 0
				// and, as the log says, moves the mail to drafts.
				pendingLocalStore.cancelSending(mailSN, 0, true);
			}

			// 메일함 상태를 리프레쉬 함.
			postRefreshEvent(false);
		}
	}
}
