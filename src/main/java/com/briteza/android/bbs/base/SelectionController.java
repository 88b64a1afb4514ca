/*
 * Tracks a set of chosen models for a screen's selection mode and reports each change through one
 * optional SelectionListener. start() and exit() switch the mode on and off. toggleSelected()
 * edits the set and calls complete() when the count reaches maxCount while active, and cancel() or
 * exit() empty the set. The state field records the last event kind using the four int constants,
 * which are also the values passed to onStateChanged.
 */
package com.briteza.android.bbs.base;

import android.app.Activity;

import com.briteza.android.bbs.model.BaseModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 选择器
 */
public class SelectionController {
    private final Activity activity;

    private int maxCount;

    public Boolean allSelected =false;

    private boolean active;

    private boolean completed;

    /**
     * Membership uses the models' equals and hashCode, so equal models count as one selection.
     */
    private Set<BaseModel> selected;

    public static final int SELECTED = 1;

    public static final int UN_SELECTED= 2;

    public static final int CONFIRM_SELECTED = 3;
    
    public static final int SELECT_CANCEL = 4;

    private int state;

    private SelectionListener listener;
    
    private ArrayList<BaseModel> selectedItems=new ArrayList<BaseModel>();

    public SelectionController(Activity activity) {
        this.activity = activity;
        selected = new HashSet<BaseModel>();
        // With maxCount 0, toggleSelected completes as soon as an active selection becomes empty,
        // because the count then equals 0.
        maxCount = 0;
    }

    /**
     * @return The maximum selection count.
     */
    private int getMaxCount() {
        return maxCount;
    }

    public int getState() {
        return state;
    }

    /**
     * @param max The maximum selection count.
     */
    public void setMaxCount(int max) {
        this.maxCount = max;
    }

    public void setListener(SelectionListener l) {
        this.listener = l;
    }

    public void setAllSelected(Boolean allSelected) {
        this.allSelected = allSelected;
        if (listener != null) {
            listener.onAllSelectedChanged(this.allSelected);
        }
    }

    public boolean isSelected(BaseModel item) {
        return selected.contains(item);
    }

    public void complete() {
        completed = true;
        state = CONFIRM_SELECTED;
        start();
        if (listener != null) {
            listener.onStateChanged(CONFIRM_SELECTED);
        }
    }

    /**
     * Example with maxCount 3 while active: toggling a third distinct item on makes the size 3, so
     * complete() sends CONFIRM_SELECTED; any other count sends SELECT_CANCEL instead. Either way,
     * state then becomes SELECTED and onItemChanged reports the item's new membership, so a
     * listener gets two calls per toggle.
     */
    public void toggleSelected(BaseModel item) {
        if (selected.contains(item)) {
            selected.remove(item);
        } else {
            selected.add(item);
        }

        if (getSelectedCount()==getMaxCount() && isActive()) {
            complete();
        }else{
        	if ( listener != null ) listener.onStateChanged( SelectionController.SELECT_CANCEL );
        }

        state = SELECTED;

        if (listener != null) {
            listener.onItemChanged(item, isSelected(item));
        }
    }
    
    /**
     * Unlike exit(), this leaves active unchanged, so selection mode continues with an empty set.
     */
    public void cancel(){
    	completed = false;
        state = SELECT_CANCEL;
        selected.clear();

        if (listener != null) {
            listener.onStateChanged(SELECT_CANCEL);
        }    	
    }

    /**
     * Removing first makes the set hold this instance rather than an earlier equal one, since
     * HashSet.add keeps an existing equal element.
     */
    public void select(BaseModel item) {
        if (selected.contains(item)) {
            selected.remove(item);
        }
        selected.add(item);
    }

    public void deselect(BaseModel item) {
        if (selected.contains(item)) {
            selected.remove(item);
        }
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Does nothing if already active, so onStateChanged(SELECTED) fires only when going from
     * inactive to active; the call from complete() while active sends no event.
     */
    public void start() {
        if ( !active ) {
            active = true;
            if ( listener != null ) {
                listener.onStateChanged( SELECTED );
            }
        }
    }

    /**
     * Only acts while active, so calling it again after exiting sends no second UN_SELECTED event.
     */
    public void exit() {
        if ( active == true ) {
            active = false;
            completed = false;
            state = UN_SELECTED;
            selected.clear();

            if (listener != null) {
                listener.onStateChanged(UN_SELECTED);
            }
        }
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /**
     * The reused list is rebuilt from the current selection on every call.
     */
    public ArrayList<BaseModel> getSelectedItems() {
        // The same list object is returned on every call, so a list a caller keeps changes on the
        // next call or on reset(). Its order follows HashSet iteration, which is not defined.
        selectedItems.clear();
        Iterator<BaseModel> iterator = selected.iterator();
        while ( iterator.hasNext() ) {
        	selectedItems.add( (BaseModel) iterator.next() );
        }
        return selectedItems;
    }
    
    /**
     * Clears the selection and the list built by getSelectedItems(); it sends no listener event.
     */
    public void reset(){
    	selected.clear();
    	selectedItems.clear();
    }
    
}
