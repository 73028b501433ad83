/*
 * Tree node that pairs a list of fragments with its child nodes, keeping both lists as passed in.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v4.app.Fragment;

import java.util.List;

public final class FragmentNode {
    final List<FragmentNode> children;
    final List<Fragment> fragments;

    FragmentNode(List<Fragment> list, List<FragmentNode> list2) {
        this.fragments = list;
        this.children = list2;
    }
}
