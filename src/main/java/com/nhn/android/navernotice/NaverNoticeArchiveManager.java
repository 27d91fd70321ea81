/*
 * Singleton manager that fetches the full notice archive, marks each received notice valid or not
 * by OS version, and hands the list to the one registered handler. After a delivery, both the
 * handler and the shared instance are cleared, so the next getInstance call builds a fresh
 * manager.
 */
package com.nhn.android.navernotice;

import java.util.List;

public class NaverNoticeArchiveManager extends NaverNoticeManager {
    /**
     * Result codes passed to the handler; showNotices always sends EXCUTE_NORMAL.
     */
    public static final long EXCUTE_NORMAL = 0;
    public static final long EXCUTE_ERROR_NETWORK = 1;
    public static final long EXCUTE_ERROR_SERVER = 2;

    private CompletedNaverNoticeArchive completedNaverNoticeHandler;
    private static NaverNoticeArchiveManager instance = null;

    private static NaverNoticeArchiveManager getNewInstance() {
        instance = new NaverNoticeArchiveManager();
        instance.setJustCheckBrandNewNotice(false);
        // Selects the XmlPull SAX2 driver as the default SAX parser for the whole process.
        System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
        return instance;
    }

    public static NaverNoticeArchiveManager getInstance() {
        if (instance == null) {
            return getNewInstance();
        }

        return instance;
    }

    public interface CompletedNaverNoticeArchive {
        public void onCompletedNaverNotice(Long resultCode, List<NaverNoticeData> noticeLists);
    }

    public void setCompletedNaverNoticeHandler(CompletedNaverNoticeArchive completedHandler) {
        this.completedNaverNoticeHandler = completedHandler;
    }

    @Override
    public void noticeAction(List<NaverNoticeData> noticeLists) {
        this.noticeLists = noticeLists;
        filterNoticeList();
    }

    // OS 버전이 맞는 공지만 유효한 공지로 표시
    private void filterNoticeList() {
        if (noticeLists == null || noticeLists.size() <= 0) {
            return;
        }

        for (int i = 0; i < noticeLists.size(); i++) {
            NaverNoticeData notice = noticeLists.get(i);
            // Each notice is reset to invalid first, so isValidOsVersion alone decides the flag.
            notice.setValidNotice(false);
            if (isValidOsVersion(notice)) {
                notice.setValidNotice(true);
            }
        }
    }

    @Override
    protected void showNotices() {
        // 핸들러가 있으면 실행
        if (completedNaverNoticeHandler != null) {
            completedNaverNoticeHandler.onCompletedNaverNotice(EXCUTE_NORMAL, this.noticeLists);
            completedNaverNoticeHandler = null;
            // Dropping the handler and the instance makes each delivery one-shot.
            instance = null;
        }
    }

    private static final String ARCHIVE_OPTION = "&archive=Y&includeBody=Y"; // 아카이브 option 추가

    @Override
    protected String getNaverNoticeUrl() {
        // Appends archive=Y and includeBody=Y to the base notice URL.
        return new StringBuilder(super.getNaverNoticeUrl()).append(ARCHIVE_OPTION).toString();
    }
}
