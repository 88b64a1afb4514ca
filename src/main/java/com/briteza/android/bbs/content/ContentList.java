/*
 * Holds a post's content as an ordered list of ContentItem and exposes it through the raw List
 * interface, so code can iterate and edit it like any list. Each List method delegates to the
 * inner ArrayList. Typed helpers such as getItem and insertItem back the Object-based overrides.
 * countTexts and toString summarize items by their concrete subtype.
 */
package com.briteza.android.bbs.content;

import com.briteza.android.bbs.model.BaseModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * 内容列表
 */
public class ContentList extends BaseModel implements List {
    /**
     * The only storage: iterators, list iterators and subList views all read and write this list
     * directly.
     */
    private List<ContentItem> items;

    public ContentList() {
        items = new ArrayList<ContentItem>();
    }

    /**
     * Counts only TextContent items; divideContent uses this count to close a chunk at every
     * fourth text.
     */
    public int countTexts() {
        int counter = 0;
        for (ContentItem item : items) {
            if (item instanceof TextContent) {
                counter++;
            }
        }
        return counter;
    }

    public ContentItem getItem(int location) {
        return items.get(location);
    }

    public void insertItem(int index, ContentItem object) {
        items.add(index, object);
    }

    public boolean addItem(ContentItem object) {
        items.add(object);
        return false;
    }
    
    
    @SuppressWarnings("unchecked")
    @Override
    public void add(int index, Object object) {
        // A non-ContentItem argument throws ClassCastException at the cast, before the list
        // changes.
        insertItem(index, (ContentItem) object);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean add(Object object) {
        return addItem((ContentItem)object);
    }

    @Override
    public boolean addAll(int location, Collection collection) {
        return items.addAll(location, collection);
    }

    @Override
    public boolean addAll(Collection collection) {
        return items.addAll(collection);
    }

    public ContentItem removeItem(int location) {
        return items.remove(location);
    }

    public ContentItem setItem(int location, ContentItem object) {
        return items.set(location, object);
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public boolean contains(Object object) {
        return items.contains(object);
    }

    @Override
    public boolean containsAll(Collection collection) {
        return items.containsAll(collection);
    }

    @Override
    public Object get(int location) {
        return getItem(location);
    }

    @Override
    public int indexOf(Object object) {
        return items.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Removing through this iterator removes from the list itself.
     */
    @Override
    public Iterator<ContentItem> iterator() {
        return items.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return items.lastIndexOf(object);
    }

    @Override
    public ListIterator<ContentItem> listIterator() {
        return items.listIterator();
    }

    @Override
    public ListIterator<ContentItem> listIterator(int location) {
        return items.listIterator(location);
    }

    @Override
    public Object remove(int location) {
        return removeItem(location);
    }

    @Override
    public boolean remove(Object object) {
        return items.remove(object);
    }

    @Override
    public boolean removeAll(Collection collection) {
        return items.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection collection) {
        return items.retainAll(collection);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object set(int location, Object object) {
        return setItem(location, (ContentItem) object);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public List<ContentItem> subList(int start, int end) {
        // Returns a view backed by items, so changes through it alter this list, and structural
        // changes to this list invalidate the view.
        return items.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        return items.toArray();
    }

    @Override
    public Object[] toArray(Object[] array) {
        return items.toArray(array);
    }

    @Override
    public String toString() {
        // Joins the getText values of ImageContent items in list order with no separator.
        // TextContent and other items add nothing, so a list without images gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (ContentItem item:items) {
        	if(item instanceof ImageContent){
        		builder.append(item.getText());
        	}
        }
        return builder.toString();
    }
    
    
    
}
