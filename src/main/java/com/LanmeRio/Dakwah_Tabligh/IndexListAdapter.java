/*
 * Feeds an ExpandableListView from an ordered map whose keys are group names and whose values are
 * ArrayLists of IndexEntry children. The constructor copies the group names into a list once, so
 * position n maps to the n-th key in the map's insertion order. Rows are inflated once and then
 * reused through ChildViewHolder and GroupViewHolder tags.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.LanmeRio.model.IndexEntry;

/**
 * The ListAdapter for the ExpandableIndexList
 */
class IndexListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    /**
     * A snapshot of the map's keys made at construction; keys added to the map later do not appear
     * here.
     */
    private List groupNames;
    /**
     * A raw map: every value must be an ArrayList of IndexEntry, because the getters cast to both
     * types.
     */
    private LinkedHashMap groups;
    final BookIndexActivity activity;

    private LayoutInflater inflater;

    public IndexListAdapter(BookIndexActivity activity, Context context, LinkedHashMap groups) {
        this.activity = activity;
        _context = context;
        this.groups = groups;
        groupNames = new ArrayList(groups.keySet());
        inflater = LayoutInflater.from(_context);
    }

    /**
     * Gets the IndexEntry object at groupPosition and childPosition
     */
    public IndexEntry getChildItem(int groupPosition, int childPosition) {
        // The group name is looked up by position and the child by index within that group's list.
        // An out-of-range position throws, and a value of another type fails the cast.
        return (IndexEntry) ((ArrayList) groups.get(groupNames.get(groupPosition))).get(childPosition);
    }

    /**
     * Gets the String value of groupName from given group position
     */
    public String getGroupName(int groupPosition) {
        return (String) groupNames.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child's position within its group, so two groups can hold children with
        // the same id.
        return childPosition;
    }

    /**
     * Child View Holder holds the child row view which contains subheading text and its page number
     */
    public View getChildView(int groupPosition, int childPosition, final boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final IndexEntry childItem = getChildItem(groupPosition, childPosition);
        ChildViewHolder holder;
        // A null convertView means there is no recycled row to reuse. A new row is inflated and
        // its views are cached in a holder tag; otherwise the cached holder is read back.
        if (convertView == null) {
            holder = new ChildViewHolder(activity);
            convertView = inflater.inflate(R.layout.indexlist_subheading_row, null);
            holder.subHeadingView = (TextView) convertView.findViewById(R.id.indexlist_subHeadingView);
            holder.pageNoView = (TextView) convertView.findViewById(R.id.indexlist_pagenoview);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.subHeadingView.setText(childItem.getTitle());
        // The one-based page number is shown as stored; IndexChildClickListener subtracts one when
        // it opens the page.
        holder.pageNoView.setText(Integer.toString(childItem.getPageNumber()));
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return ((ArrayList) groups.get(groupNames.get(groupPosition))).size();
    }

    public Object getGroup(int groupPosition) {
        return getGroupName(groupPosition);
    }

    public int getGroupCount() {
        // This count matches groupNames only as long as the map's keys are the same as at
        // construction.
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Group View Holder holds the Group row item which contains Group heading text
     */
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder(activity);
            convertView = inflater.inflate(R.layout.indexlist_mainheading_row, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.indexlist_mainheadingView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.titleView.setText((String) groupNames.get(groupPosition));
        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
