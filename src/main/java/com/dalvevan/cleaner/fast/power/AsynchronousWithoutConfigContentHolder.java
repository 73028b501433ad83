/*
 * Walks registered contents in descending order of the given weights and asks each in turn whether
 * it is valid for a placement, stopping at the first that answers true. showFirstValidContent
 * drops contents without a weight, sorts the rest, and starts tryContentInOrder with an empty
 * probability map. Each validity check is asynchronous: the loop breaks after starting one, and a
 * false answer resumes the same iterator on the main thread. No callback reports which content
 * answered true or that none did.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 和ContentHolder区别为：(1)该类多了异步check消息。(2)该类从ContentCreatorHolder中去除了Configuration文件，直接使用后台传过来的值
 * 用来控制content之间的位置优先级关系
 *
 */
public final class AsynchronousWithoutConfigContentHolder<T extends AsynchronousContent> {

    private HashMap<String, T> contents = new HashMap<>();
    /**
     * Created at construction on the main looper; used to move resumed walks onto the main thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final void register(T content) {
        if (content != null) {
            String contentName = content.getContentId();
            Logger.debug("RR_", "AsynchronousWithoutConfigContentHolder: registerContent(), class = " +
                    content.getClass().getSimpleName() + ", content " + contentName);
            contents.put(contentName, content);
        }
    }

    /**
     * 直接使用后台传过来的
     *
     * @param contentName
     */
    public final void showFirstValidContent(String contentName, Map<String, Integer> weights) {
        // A fresh empty probability map means every content passes its roll.
        chooseValidContent(contentName, weights, new HashMap<String, Integer>());
    }

    private void chooseValidContent(final String placement, final Map<String, Integer> weights, final Map<String, Integer> probabilities) {
        Logger.debug("RR_", "ContentCreatorHolder shouldDisplayAd() The Content Item Of Config.plist is " + weights);
        Logger.debug("RR_", "ContentCreatorHolder shouldDisplayAd() The Content Item Of Code is " + contents);

        List<String> contentsList = new ArrayList<>(contents.keySet());
        Iterator<String> it = contentsList.iterator();
        while (it.hasNext()) {
            String c = it.next();
            if (!weights.containsKey(c)) {
                //this shouldn't happen
                Logger.debug("RR_", "AsynchronousWithoutConfigContentHolder chooseValidContentAndAction() " +
                        "For() content:" + c + " isn't contained WeightMap, Continue! ");
                it.remove();
            }
        }
        // 根据场景的权重排序
        Collections.sort(contentsList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Descending by weight: weights A 10, B 30, C 20 give B, C, A.
                return weights.get(o2) - weights.get(o1);
            }
        });

        tryContentInOrder(placement, contentsList.iterator(), probabilities);
    }


    final void tryContentInOrder(final String placement, final Iterator<String> iterator, final Map<String, Integer> probabilities) {
        while (iterator.hasNext()) {
            final String content = iterator.next();
            Logger.debug("AWConfigContentHolder", "checkContentValid  content Name : " + content);
            Integer probability = null;
            try {
                probability = probabilities.get(content);
            } catch (Exception e) {
            }
            // A content with no probability entry is always tried. With 30, Math.random()*100
            // falls below it about three times in ten, and a skipped content is not revisited.
            if (probability == null || Math.random() * 100 < probability) {

                contents.get(content).checkValidity(placement, new AsynchronousContent.ContentValidityCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (!result) {
                            // Resuming directly when already on the main thread avoids a post;
                            // otherwise the rest of the walk is posted, so every resumed step runs
                            // on the main thread.
                            if (ThreadHelper.isOnMainThread()) {
                                tryContentInOrder(placement, iterator, probabilities);
                            } else {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tryContentInOrder(placement, iterator, probabilities);
                                    }
                                });
                            }
                        }
                    }
                });
                // Leaving the loop keeps a single check outstanding; the callback, not this loop,
                // moves to the next content.
                break;
            }
        }
    }
}
