/*
 * Polls the mobile received-byte counter once a minute on a Handler and shows a warning toast when
 * recent use is high. start creates the Handler on the calling thread and schedules the first
 * poll; each run calls showTraffic and reschedules itself until stop clears the Handler. Counters,
 * context and history are static, so every instance shares them.
 */
package com.nhn.android.system;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.widget.Toast;

import com.nhn.android.log.Logger;

public class DataTrafficMonitor {
	/**
	 * 60,000 ms between polls.
	 */
	final static int mPollingInterval = 1 * 60 * 1000;
	final static long mTrafficThreshold = 1048576; //1MB
	Handler mHandler = null;
	static final String TAG = "TRAFFIC";
	static Context mAppContext;
	static long mRxBytesAtTS;
	static long mTimeStamp;
	static int mWatermarkIndex;
	/**
	 * Ring of the last three per-interval deltas, each capped at threshold + 10. Example: deltas
	 * of 2 MB, 2 MB and 0 are stored as 1048586, 1048586 and 0, averaging 699057, below 1048576,
	 * so no toast is shown.
	 */
	static long[] mRxWatermark = new long[]{0L,0L,0L};
		
	Runnable mRunnable = new Runnable() {

		public void run() {			
			// Once stop has cleared the Handler, a run that is already queued does nothing and
			// does not reschedule.
			if( mHandler != null){
				showTraffic();
				post();
			}
		}
	};
			
	@SuppressLint("NewApi")
	@TargetApi(8)
	public DataTrafficMonitor(){
		mRxBytesAtTS = TrafficStats.getMobileRxBytes();
	}
	
	public void init(Context ctx){
		mAppContext = ctx;
	}
	
	public void start(){
		mHandler = new Handler();
		mTimeStamp = System.currentTimeMillis();
		post();
	}
	
	/**
	 * Reposts only when the last poll is at least two intervals old, and does nothing before start
	 * because post needs a Handler.
	 */
	public void resume(){
		if( System.currentTimeMillis() - mTimeStamp >= 2*mPollingInterval ){
            //stopped for a long time. restart polling
			if( mHandler != null ) mHandler.removeCallbacks(mRunnable);
			post();
		}
	}
	
	public void pause(){
		
	}
	
	public void stop(){
		if( mHandler != null ){
			mHandler.removeCallbacks(mRunnable);
			mHandler = null;
		}
	}
	
	@SuppressLint("NewApi")
	@TargetApi(8)
	public static void showTraffic(){		
		long rx = TrafficStats.getMobileRxBytes();
		// The timestamp is updated even when the counter is unsupported, so resume does not keep
		// reposting.
		mTimeStamp = System.currentTimeMillis();
		
		if(rx == TrafficStats.UNSUPPORTED) return;
		
		// The first delta is measured from the counter read in the constructor.
		long diff = rx - mRxBytesAtTS;
		mRxWatermark[ mWatermarkIndex ] = (diff> mTrafficThreshold ? mTrafficThreshold+10:diff);
		mWatermarkIndex = ( mWatermarkIndex + 1) % mRxWatermark.length;
		mRxBytesAtTS = rx; 
		
		long avg = 0;
		
		for( long v: mRxWatermark ){
			avg += v;
		}
		
		avg = avg / mRxWatermark.length;
		
		Logger.d(TAG, String.format("Rx-%d avg-%d diff-%d", rx, avg, diff ));
		
		if( avg >= mTrafficThreshold && mAppContext != null){
			Toast.makeText(mAppContext, "경고: 과도한 무선 데이터(3G/LTE)를 사용하고 계십니다. 무한 요금제가 아니면 과도한 요금이 나올 수 있으므로 롹인 부탁드립니다.", Toast.LENGTH_SHORT).show();
		}		
	}
	
	public void post(){
		if( mHandler != null ) mHandler.postDelayed(mRunnable, mPollingInterval);
	}
}
