/*
 * Lets Picasso render thumbnails of local video files. canHandleRequest claims only file-scheme
 * URIs whose last path segment AttachmentUtils reports as a video, and load then extracts a frame
 * from that file's path and hands it back as a Picasso result.
 */
package com.nhn.pwe.android.mail.core.common.attach;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.nhn.pwe.android.mail.core.list.attach.service.AttachmentUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class VedeoRequestHandler extends RequestHandler {

    @Override
    public boolean canHandleRequest(Request data) {
        String filename = data.uri.getLastPathSegment();
        String scheme = data.uri.getScheme();
        // StringUtils.equals tolerates null, so a URI without a scheme is simply not claimed and
        // other handlers get the request.
        return StringUtils.equals(scheme, ContentResolver.SCHEME_FILE) && AttachmentUtils.isVideoFile(filename);
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        Bitmap videoFrameAtTime = ThumbnailUtils.createVideoThumbnail(request.uri.getPath(), 1);
        // The frame comes from a local file, so the result is reported as loaded from disk.
        return new Result(videoFrameAtTime, Picasso.LoadedFrom.DISK);
    }
}
