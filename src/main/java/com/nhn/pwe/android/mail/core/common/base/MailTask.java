package com.nhn.pwe.android.mail.core.common.base;

import android.os.AsyncTask;
import android.os.Looper;

import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.undo.Reversible;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

/**
 * Mail Application 에서 수행하는 모든 Thread 의 Base Class 이다.
 *
 * - 목적
 * 1. Mail 도메인과 관련한 특성을 반영할 수 있도록 하기 위함.
 * 2. 필수 요소가 빠진 형태의 Thread 가 실행되지 않도록 처리하기 위함.
 * 3. 수행하는 Task 에 대해서 고유한 id 부여.
 *
 * - 필수 구현 요소
 * 1. Request-Parameter-Type, Parameter Type 은 AsyncTask 에서와 동일하게 한다.
 * 2. Background-Thread-Work
 * Task 의 실제 코드 부분. (기존 AsyncTask 의 doInBackground 와 동일하게 한다.)
 *
 * - 고려 사항
 * <p/>
 * 1. Task 고유한 ID
 * int type 의 자동 증가 id 를 생성하여 부여한다.
 * <p/>
 * 2. Task 실행 코드
 * AsyncTask 에서와 동일하게 execute 를 하나의 method 로 제공한다.
 * <p/>
 * 3. TaskResult
 * 1) Caller 는 AsyncTask 에서와 동일하게 result listener 를 등록할 수 있도록 한다.
 * 2) Task 상태와 결과에 따른 meta data 를 보유하며, Caller 가 이를 이용하여 작업을 해야할 경우도 있다.
 * <p/>
 * 4. Task type
 * Task 를 수행할 executor 를 구분하기 위한 type 을 제공한다.
 *
 * @param <Params>   MailTask 가 가지는 request parameter type
 * @param <Progress> MailTask 가 가지는 progress type
 * @param <Result>   MailTask 가 가지는 result type
 */
public abstract class MailTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Task ID Sequence number
     */
    private static final AtomicInteger taskIdSeq = new AtomicInteger(0);

    /**
     * Task 고유 ID
     */
    private int taskId;

    /**
     * Task 가 수행될 executor type.
     * default 는 TYPE_REMOTE_EXECUTOR 이다.
     */
    private ExecutorType executorType = ExecutorType.TYPE_REMOTE_EXECUTOR;

    /**
     * Set only by executeTask. doInBackground and onPostExecute throw if it is still false, so a
     * task started with execute() or executeOnExecutor() directly fails instead of skipping the
     * checks.
     */
    private boolean executeTaskCalled = false;

    /**
     * 해당 task 가 reversible 한 task 인지를 나타내는 값이다.
     * reverse 가 가능한 작업일 경우 true 이다.
     * default 는 false
     * deleteMail 같은 reverse 가 가능한 작업일 경우 true 로 set 해주어야 한다.
     */
    private boolean reversibleTask = false;

    /**
     * Built on the worker thread only when reversibleTask is true, and registered with the reverse
     * service in onPostExecute only when the task succeeded.
     */
    private Reversible reversible = null;

    /**
     * Task 의 수행 결과 코드
     */
    private MailResultCode taskResultCode = MailResultCode.RESULT_SUCCESS;

    /**
     * Task 의 수행 결과 error 에 대한 설명. errorCode 값만으로는 결과를 특정하기 어려울 경우 사용
     */
    private String taskResultDescription = "";

    /**
     * Task 검증 조건 {@link MailTaskPreconditionChecker.MailTaskPrecondition}
     */
    private ArrayList<MailTaskPreconditionChecker.MailTaskPrecondition> preconditionList =
            new ArrayList<MailTaskPreconditionChecker.MailTaskPrecondition>(0);

    /**
     * {@link MailTask#onPreExecute()} 을 담당하는 리스너
     */
    private OnTaskPreExecuteListener taskPreExecuteListener = null;

    /**
     * 작업 결과를 전달하는 리스너
     */
    private OnTaskResultListener<Result> taskResultListener = null;

    /**
     * log 로그에 남는 task 에 대한 설명.
     * {@link #getTaskDescription()} 을 참고하여 설명을 붙이는 것이 좋다.
     */
    private String taskDescription = "";

    /**
     * 해당 Runnable 이 수행되는 시점은 {@link #onPostExecute(Object)}
     * {@link #onTaskPostExecute(MailResultCode, Object)} 의 수행 시점 다음이다.
     *
     * successRunnable ?
     * task 가 성공적으로 완료된 후 특정 로직을 그 task 에 붙여야 되는 경우가 있다.
     * 단순히 call back 전달을 위해 onTaskPostExecute 가 오버라이딩 하기 어려운 경우 이 method 를 사용
     */
    private Runnable successRunnable = null;

    /**
     * 해당 Runnable 이 수행되는 시점은 {@link #onPostExecute(Object)}
     * {@link #onTaskPostExecute(MailResultCode, Object)} 의 수행 시점 다음이다.
     *
     * failRunnable ?
     * task 가 실패적으로 완료된 후 특정 로직을 그 task 에 붙여야 되는 경우가 있다.
     * 단순히 call back 전달을 위해 onTaskPostExecute 가 오버라이딩 하기 어려운 경우 이 method 를 사용
     */
    private Runnable failRunnable = null;

    public MailTask() {
        // Ids start at 1 and are unique within the process, even when tasks are created on
        // different threads. After Integer.MAX_VALUE the counter wraps to negative values.
        this.taskId = taskIdSeq.incrementAndGet();
    }

    /**
     * Task 의 executor type
     *
     * TYPE_REMOTE_EXECUTOR : Network 관련 Task 의 executor
     * TYPE_LOCAL_EXECUTOR : Local 및 Heavy Task 들의 executor
     */
    private static enum ExecutorType {
        TYPE_REMOTE_EXECUTOR, TYPE_LOCAL_EXECUTOR
    }

    /**
     * Task 실행 method : AsyncTask 오버라이딩 방지
     * 해당 method 만이 task 를 실행해야 한다.
     *
     * @param params Task 실행에 필요한 paramter
     * @return AsyncTask 와의 호환성 때문에 실행된 AsyncTask 의 instance 를 return 하도록 한다.
     */
    public final AsyncTask<Params, Progress, Result> executeTask(Params... params) {

        // The rejected-execution path calls onPostExecute directly, and onPreExecute runs on the
        // calling thread, so both hooks would otherwise run off the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(
                    "executeTask method must be called on the main thread.");
        }

        executeTaskCalled = true;

        // This must come before the first getTaskDescription call. getExecutor sets executorType,
        // and the description caches whatever type is set when it is first built.
        Executor executor = getExecutor();
        NLog.d("TaskLifeCycle", getTaskDescription() + " execution requested.");

        try {
            // AsyncTask throws IllegalStateException here if this instance was already executed.
            // That exception is not caught.
            return super.executeOnExecutor(executor, params);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
            // When the pool rejects the task, no background work runs and onTaskResultInBackground
            // is never called. onPostExecute runs synchronously with a null result, so callers
            // still get exactly one onTaskResult with THREAD_BUSY.
            setTaskFailed(MailResultCode.RESULT_FAIL_THREAD_BUSY);
            onPostExecute(null);
            NLog.d("LifeCycle", "MailThread : execution error");
        }
        return this;
    }

    /**
     * Task 실행 전 체크하려 하는 MailTaskPreconditon 리스트.
     *
     * 연속적으로 method chain 형태로 호출되도록 한다.
     *
     * 다음과 같이 사용되면 된다.
     * taskExample.addPrecondition(PRECONDITION_A).addPrecondition(PRECONDITION_B);
     * 이때 if (PRECONDITION_A 가 만족되지 않으면) return PRECONDITION_A 에 따른 error code ;
     * if (PRECONDITION_B 가 만족되지 않으면) return PRECONDITION_B 에 따른 error code ;
     * actual task execution .. ;
     *
     * @param precondition task 실행전 검증하려 하는 조건.
     * @return 현재의 MailTask instance 를 return 한다.
     */
    public MailTask<Params, Progress, Result> addPrecondition(
            MailTaskPreconditionChecker.MailTaskPrecondition precondition) {
        // Checks run in insertion order and the first failure wins. A duplicate is checked twice.
        // Add every precondition before executeTask, because PRECONDITION_NETWORK decides the
        // executor.
        this.preconditionList.add(precondition);
        return this;
    }

    public MailTask<Params, Progress, Result> setOnTaskPreExecuteListener(
            OnTaskPreExecuteListener taskPreExecuteListener) {
        this.taskPreExecuteListener = taskPreExecuteListener;
        return this;
    }

    public MailTask<Params, Progress, Result> setOnTaskResultListener(
            OnTaskResultListener<Result> taskResultListener) {
        this.taskResultListener = taskResultListener;
        return this;
    }

    /**
     * When true, the subclass must override onCreateReversible to return non-null, or
     * doInBackground throws.
     */
    public MailTask<Params, Progress, Result> setReversible(boolean isReversible) {
        reversibleTask = isReversible;
        return this;
    }

    public MailTask<Params, Progress, Result> setSuccessRunnable(Runnable successRunnable) {
        this.successRunnable = successRunnable;
        return this;
    }

    public MailTask<Params, Progress, Result> setFailRunnable(Runnable failRunnable) {
        this.failRunnable = failRunnable;
        return this;
    }

    /**
     * Overwrites only the code. Any description from an earlier call is kept.
     */
    protected void setTaskFailed(MailResultCode errorCode) {
        this.taskResultCode = errorCode;
    }

    /**
     * A null or empty description is stored as "".
     */
    protected void setTaskFailed(MailResultCode errorCode, String description) {
        this.taskResultCode = errorCode;
        this.taskResultDescription = StringUtils.isEmpty(description) ? "" : description;
    }

    public MailResultCode getTaskResultCode() {
        return taskResultCode;
    }

    public String getTaskResultDescription() {
        return taskResultDescription;
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * 해당 Runnable 이 수행되는 시점은 {@link #onTaskPostExecute(MailResultCode, Object)}
     * 다음이라고 생각하면 된다
     *
     * successRunnable ?
     * task 가 성공적으로 완료된 후 특정 로직을 그 task 에 붙여야 되는 경우가 있다.
     * 단순히 call back 전달을 위해 onTaskPostExecute 가 오버라이딩 하기 어려운 경우 이 method 를 사용
     */
    private void postExecuteAfterWork() {
        // Runs last, after onTaskPostExecute and onTaskResult, and is chosen by the final result
        // code.
        if (taskResultCode.isSuccess()) {
            if (successRunnable != null) {
                successRunnable.run();
            }
        } else {
            if (failRunnable != null) {
                failRunnable.run();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();


        NLog.d("TaskLifeCycle", getTaskDescription() + " is pre-executed.");

        if (taskPreExecuteListener != null) {
            taskPreExecuteListener.onTaskPreExecute(taskId);
        }
    }

    /**
     * 해당 method는 background thread 로부터 수행이 된다.
     *
     *
     * 오버라이딩 하지 마세요, 대신 {@link #doTaskInBackground(Object[])}
     * 을 오버라이딩하여 사용하세요.
     */
    @Override
    protected final Result doInBackground(Params... params) {
        NLog.d("TaskLifeCycle",
                getTaskDescription() + " is doing background job on Thread-" + Thread.currentThread().getId());

        // Renames the pooled worker thread. The name stays until the next task run on that thread
        // renames it.
        Thread.currentThread().setName(this.getClass().getSimpleName());

        if (!executeTaskCalled) {
            throw new IllegalStateException("Mail task must be executed by executeTask method");
        }

        /**
         * Task 수행전 검증 조건에 대해 체크한다.
         */
        for (MailTaskPreconditionChecker.MailTaskPrecondition precondition : preconditionList) {
            MailResultCode preconditionResult = MailTaskPreconditionChecker
                    .checkPrecondition(precondition);
            // A failed precondition reports a null result in the background and returns null, so
            // doTaskInBackground never runs and no reversible is created. onPostExecute still runs
            // with the failure code.
            if (preconditionResult != MailResultCode.RESULT_SUCCESS) {
                setTaskFailed(preconditionResult);
                callOnTaskResultInBackground(taskId, taskResultCode, null);
                return null;
            }
        }

        if (reversibleTask) {
            // This sits outside the try below, so a missing reversible crashes the worker thread
            // instead of becoming a result code.
            reversible = onCreateReversible();

            if (reversible == null) {
                throw new IllegalStateException(
                        "Mail task must return reverse task if task is reversible.");
            }
        }

        Result taskResult = null;
        try {
            /**
             * Mail Task 의 logic 을 수행한다.
             */
            taskResult = doTaskInBackground(params);
        } catch (MailException mailException) {
            mailException.printStackTrace();
            setTaskFailed(mailException.getMailResultCode());
        } catch (Exception unknownException) {
            unknownException.printStackTrace();
            setTaskFailed(MailResultCode.RESULT_FAIL_UNEXPECTED_EXCEPTION);
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            setTaskFailed(MailResultCode.RESULT_FAIL_OUT_OF_MEMORY);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            setTaskFailed(MailResultCode.RESULT_FAIL_UNKNOWN);
        } finally {
            // Only failed tasks are cleaned up. The hook may replace a partial result that was
            // kept despite the failure.
            if (!getTaskResultCode().isSuccess()) {
                taskResult = cleanUpForFailedTask(getTaskResultCode(), taskResult);
            }

            // Because this is in finally, the background callback runs for every outcome of
            // doTaskInBackground.
            callOnTaskResultInBackground(taskId, taskResultCode, taskResult);
        }
        return taskResult;
    }

    protected Reversible onCreateReversible() {
        return null;
    }

    protected abstract Result doTaskInBackground(Params... params) throws MailException;

    private void callOnTaskResultInBackground(int taskId, MailResultCode taskResultCode, Result taskResult) {
        if (taskResultListener != null) {
            try {
                taskResultListener.onTaskResultInBackground(taskId, taskResultCode, taskResult);
            } catch (Exception e) {
                // A throwing listener turns even a successful task into a failure, so the
                // reversible is not registered and failRunnable runs. The returned result is
                // unchanged.
                setTaskFailed(MailResultCode.RESULT_FAIL_UNEXPECTED_EXCEPTION);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        NLog.d("TaskLifeCycle",
                getTaskDescription() + " is updating its progress.");

        onTaskProgressUpdate(values);
    }


    /**
     * 오버라이딩 하지 마세요, 대신 {@link #onTaskPostExecute(MailResultCode, Object)}
     * 을 오버라이딩하여 사용하세요.
     *
     * @param result Task 의 실행 결과
     */
    @Override
    protected final void onPostExecute(Result result) {
        if (!executeTaskCalled) {
            throw new IllegalStateException("Mail task must be executed by executeTask method");
        }

        NLog.d("TaskLifeCycle",
                getTaskDescription() + " is posting its result. Result code : " + taskResultCode);

        // Registration requires success, so the rejected path, where reversible is null, never
        // registers.
        if (taskResultCode.isSuccess() && reversibleTask) {
            MailServiceProvider.getReverseService().registerReversible(taskId, reversible);
        }

        // Global handling such as the unauthenticated-account event is posted before the subclass
        // and listener hooks run.
        processGlobalScopeError();

        onTaskPostExecute(taskResultCode, result);

        if (taskResultListener != null) {
            taskResultListener.onTaskResult(taskId, taskResultCode, result);
        }

        postExecuteAfterWork();
    }

    private void processGlobalScopeError() {
        switch (taskResultCode) {
            case RESULT_FAIL_AUTHENTICATION:
                UIEventDispatcher.getInstance().post(new FragmentsEvent.AccountUnauthenticatedEvent());
                break;
            default:
                break;
        }
    }

    protected Result cleanUpForFailedTask(MailResultCode resultCode, Result taskResult) {
        return taskResult;
    }

    /**
     * MailThread 의 실제 수행 결과를 통지하는 method 이다.
     * <p/>
     * The default implementation does nothing.
     *
     * @param result Task 의 수행 결과
     */
    protected void onTaskPostExecute(MailResultCode resultCode, Result result) {
    }

    /**
     * Task 별 수행 진행도를 통지하는 method
     *
     * The default implementation does nothing.
     *
     * @param values 통지하려고 하는 progress 정보
     */
    @SuppressWarnings({"unchecked"})
    protected void onTaskProgressUpdate(Progress... values) {
    }

    /**
     * 실질적으로 AsyncTask 의 Executor 객체를 리턴하는 method
     *
     * Network precondition 이 있으면 network executor 를, 없으면 local executor 를 제공한다.
     */
    private Executor getExecutor() {

        // Network tasks go to the network executor and every other task to the local one.
        // executorType is recorded here for the log description.
        if (preconditionList.contains(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK)) {
            executorType = ExecutorType.TYPE_REMOTE_EXECUTOR;
            return ServiceToolsProvider.getNetworkTaskExecutor();
        } else {
            executorType = ExecutorType.TYPE_LOCAL_EXECUTOR;
            return ServiceToolsProvider.getLocalTaskExecutor();
        }
    }

    /**
     * 수행중인 Task 에 대한 설명을 return method.
     *
     * made for logging
     *
     * @return Task 에 대한 설명
     */
    private String getTaskDescription() {
        // Built once and cached. A call made before executeTask captures the default
        // TYPE_REMOTE_EXECUTOR type.
        if (StringUtils.isEmpty(taskDescription)) {
            this.taskDescription = "Task(" + this.getClass().getSimpleName() + " : TaskID-"
                    + taskId + " : Type-" + executorType + ")";
        }
        return taskDescription;
    }

    public abstract static class OnTaskPreExecuteListener {
        /**
         * {@link MailTask#onPreExecute()} for pre-execution of the task
         */
        public void onTaskPreExecute(int taskId) {
        }
    }

    /**
     * onTaskResultInBackground runs on the worker thread. onTaskResult runs on the main thread.
     */
    public abstract static class OnTaskResultListener<Result> {

        /**
         * {@link MailTask#onPostExecute(Object)} for post-execution of the task
         */
        public abstract void onTaskResult(int taskId, MailResultCode taskResultCode, Result taskResult);

        /**
         * {@link MailTask#doInBackground(Object...)} 의 doInBackground 의 마지막에서
         * 호출을 해준다.
         * The default implementation does nothing.
         */
        public void onTaskResultInBackground(int taskId, MailResultCode taskResultCode, Result taskResult) {
        }
    }
}
