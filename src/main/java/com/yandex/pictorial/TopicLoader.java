/*
 * Computes grid sizes for topic lists and loads topics into the TopicHintManager singleton.
 * loadTopics reuses the manager's pending topics unless they are empty or a refresh is requested.
 * In that case a TopicSearchLoader fetches a list, which is stored through setTopics before the
 * manager is handed to the callback.
 */
package com.yandex.pictorial;

import com.android.manager.track.utils.LOG;

import java.util.List;

public class TopicLoader {

    public interface TopicsCallback {
        void onTopicsLoaded(TopicHintManager topicManager);
    }

    public static int getTopicSpan(int orientation, boolean isTablet) {
        // Orientation value 2 is passed as landscape; a landscape tablet yields 4 × 3 = 12, a
        // phone 2 × 3 = 6.
        return (getColumnCount(isTablet, orientation == 2)) * 3;
    }

    /**
     * Phones get 2 columns in either orientation; tablets get 3 in portrait and 4 in landscape.
     */
    public static int getColumnCount(boolean isTablet, boolean isLandscape) {
        int i = 2;
        if (isTablet) {
            if (isLandscape) {
                i = 4;
            } else {
                i = 3;
            }
        }
        return i;
    }

    public static void loadTopicsAndNotify(boolean topicListEmpty, boolean refresh, TopicsCallback callback, List list) {
        LOG.d("TopicDataManager","loadTopics topicListEmpty: " + topicListEmpty + ", refresh: " + refresh + ", list: " + list);
        TopicHintManager.getInstance().setTopics(list);
        callback.onTopicsLoaded(TopicHintManager.getInstance());
    }

    public static void loadTopics(TopicsCallback callback, boolean refresh) {
        boolean topicListEmpty = TopicHintManager.getInstance().getPendingTopics().isEmpty();
        LOG.d("TopicDataManager","loadTopics topicListEmpty: " + topicListEmpty + ", refresh: " + refresh);
        if (topicListEmpty || refresh) {
            // The flags captured before loading are passed on only for logging.
            new TopicSearchLoader((list) -> loadTopicsAndNotify(topicListEmpty, refresh, callback, list)).loadTopics();
        } else {
            callback.onTopicsLoaded(TopicHintManager.getInstance());
        }
    }

    public static void loadTopicsDefault(TopicsCallback callback) {
        loadTopics(callback, false);
    }
}
