/*
 * Keeps exactly one of three sibling layers visible in a list screen: the content, an empty-list
 * message or a network-error message. The layers are looked up by id under the given container,
 * and all three must exist. onDataChanged chooses the layer from the adapter's row count, whether
 * more loading is pending, and the result code.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.utils.NLog;

public class ListViewLayerController {
    
    private enum ActiveLayer {
        LAYER_CONTENT,
        LAYER_EMPTY_CONTENT,
        LAYER_NETWORK_ERROR
    }
    
    private View fragmentContainer;
    private View contentLayer;
    private View emptyContentLayer;
    private View networkErrorLayer;
    private ActiveLayer activeLayer = ActiveLayer.LAYER_CONTENT;
    
    public ListViewLayerController(View fragmentContainer) {
        this.fragmentContainer = fragmentContainer;
        this.contentLayer = fragmentContainer.findViewById(R.id.contentLayer);
        this.emptyContentLayer = fragmentContainer.findViewById(R.id.emptyContentLayer);
        this.networkErrorLayer = fragmentContainer.findViewById(R.id.networkErrorLayer);
        
        // Construction fails right away if any layer is missing, so later visibility calls never
        // meet a null view.
        if (contentLayer == null || emptyContentLayer == null || networkErrorLayer == null) {
            throw new IllegalArgumentException(
                    "ListViewLayerController needs 3 layer. Content, Empty content and Network error.");
        }

        // The empty and error layers mark every touch as handled, so touches stop at these layers.
        emptyContentLayer.setOnTouchListener(new TouchEventConsumer());
        networkErrorLayer.setOnTouchListener(new TouchEventConsumer());
        
        setActiveLayer(ActiveLayer.LAYER_CONTENT);
    }
    
    static class TouchEventConsumer implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }
    
    public ActiveLayer getActiveLayer() {
        return activeLayer;
    }
    
    /**
     * Hidden layers are set to GONE, so they take no layout space.
     */
    private void setActiveLayer(ActiveLayer activeLayer) {
        this.activeLayer = activeLayer;
        contentLayer.setVisibility(this.activeLayer == ActiveLayer.LAYER_CONTENT ? View.VISIBLE : View.GONE);
        emptyContentLayer.setVisibility(this.activeLayer == ActiveLayer.LAYER_EMPTY_CONTENT ? View.VISIBLE : View.GONE);
        networkErrorLayer.setVisibility(this.activeLayer == ActiveLayer.LAYER_NETWORK_ERROR ? View.VISIBLE : View.GONE);
    }
    
    public void showContentLayer() {
        setActiveLayer(ActiveLayer.LAYER_CONTENT);
    }

    public void onDataChanged(MailResultCode mailResultCode, BaseAdapter adapter, boolean hasMoreTransaction) {
        NLog.d("LifeCycle", "ListViewLayerController : onDataChanged : mailResultCode : " + mailResultCode + " dataCount : "
                + adapter.getCount() + " hasMoreTransaction : " + hasMoreTransaction);
        // With any rows, content is shown even after a network failure. With no rows and more
        // loading pending, the current layer is kept, so a blank list does not flash the empty
        // message. Otherwise, a network failure shows the error layer and any other result shows
        // the empty layer.
        if (adapter.getCount() > 0) {
            setActiveLayer(ActiveLayer.LAYER_CONTENT);
        } else {
            if (hasMoreTransaction) {
                return;
            }
            
            // mailResultCode is read only on this path, with no rows and nothing pending, so it
            // must be non-null here.
            if (mailResultCode.isNetworkFail()) {
                setActiveLayer(ActiveLayer.LAYER_NETWORK_ERROR);
            } else {                
                setActiveLayer(ActiveLayer.LAYER_EMPTY_CONTENT);
            }
        }
    }
}
