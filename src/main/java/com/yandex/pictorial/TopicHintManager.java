/*
 * Holds the topic list behind a rotating hint and picks which topics are shown next. setTopics
 * replaces the pending list and resets the cursor. Each showHint call moves the next group of
 * pending topics into selectedTopics, passes their keywords to the callback, and advances
 * position, wrapping to 0 after the last group. getHintKeyword and getMergedTopics read the
 * current selection ahead of the rest of the pending list.
 */
package com.yandex.pictorial;

import android.content.Context;

import com.android.manager.track.utils.LOG;
import com.lanlelin.pictorial.home.topic.Topic;

import java.util.ArrayList;
import java.util.List;

public class TopicHintManager {
    public static TopicHintManager instance;
    /**
     * Set by setTopics and cleared by the next showHint call that has topics and a context.
     */
    public boolean listUpdated;
    /**
     * Index of the next topic, or of the next group when several hints share a line.
     */
    public int position;
    public final List selectedTopics = new ArrayList();
    public final List pendingTopics = new ArrayList();

    public boolean isListUpdated() {
        return this.listUpdated;
    }

    public static TopicHintManager getInstance() {
        if (instance == null) {
            synchronized (Topic.class) {
                instance = new TopicHintManager();
            }
        }
        return instance;
    }

    public void addSelectedTopic(Topic t) {
        this.selectedTopics.add(t);
    }

    public void resetPosition() {
        this.position = 0;
    }

    public void clearSelectedTopics() {
        this.selectedTopics.clear();
    }

    /**
     * Hints per line: 4 on a tablet in landscape, 2 on a tablet in portrait, 1 otherwise.
     */
    public static int getHintLineCount(Context ctx) {
        boolean isLandScape = ctx.getResources().getConfiguration().orientation == 2;
        if (DisplayUtils.isTablet(ctx)) {
            return isLandScape ? 4 : 2;
        }
        return 1;
    }

    public CharSequence getHintKeyword() {
        // Prefers the first topic currently shown, then the first pending one, and otherwise
        // returns an empty string.
        if (!this.selectedTopics.isEmpty()) {
            return ((Topic) this.selectedTopics.get(0)).getKeyword();
        }
        if (!this.pendingTopics.isEmpty()) {
            return ((Topic) this.pendingTopics.get(0)).getKeyword();
        }
        return "";
    }

    /**
     * Selected topics come first, then pending topics not equal to any selected one, each in their
     * original order.
     */
    public List getMergedTopics() {
        List<Topic> topics = new ArrayList(this.selectedTopics);
        List<Topic> pending = new ArrayList(this.pendingTopics);
        pending.removeAll(this.selectedTopics);
        topics.addAll(pending);
        return topics;
    }

    public List getPendingTopics() {
        return this.pendingTopics;
    }

    public void showHint(Context ctx, TextConsumer setHintCallback) {
        String topicWord;
        List allTopics = getInstance().getPendingTopics();
        // With no topics or no context nothing changes, including the listUpdated flag.
        if (allTopics.isEmpty() || ctx == null) {
            return;
        }
        this.listUpdated = false;
        LOG.d("Topics", "toHint position=" + this.position + ", origin topic size=" + allTopics.size() + ", topicList=" + allTopics);
        int allSize = allTopics.size();
        int hintNumOfLine = getHintLineCount(ctx);
        int remainder = allSize % hintNumOfLine;
        boolean isRemainderZero = remainder == 0;
        LOG.d("Topics", "toHint position=" + this.position + ", topicSize=" + allSize + ", hintNumOfLine=" + hintNumOfLine + ", remainder=" + remainder);
        if (this.position > allSize - 1) {
            this.position = 0;
            LOG.d("Topics", "toHint position > hintGroupNum - 1 ");
        }
        if (hintNumOfLine <= 1) {
            Topic singleTopic = (Topic) allTopics.get(this.position);
            getInstance().clearSelectedTopics();
            getInstance().addSelectedTopic(singleTopic);
            topicWord = singleTopic.getKeyword();
        } else {
            getInstance().clearSelectedTopics();
            // Groups round up: 5 topics at 4 per line give 2 groups, with the last holding the
            // remainder of 1.
            int hintGroupNum = (allSize / hintNumOfLine) + (!isRemainderZero ? 1 : 0);
            // the group count shrinks when more hints fit on a line
            if (this.position > hintGroupNum - 1) {
                this.position = 0;
            }
            boolean istLastGroup = this.position == hintGroupNum - 1;
            StringBuilder sb = new StringBuilder();
            int hintGroupSize = (istLastGroup && !isRemainderZero) ? remainder : hintNumOfLine;
            for (int i = 0; i < hintGroupSize; i++) {
                // Group p covers indices p*n through p*n+size-1; with 5 topics and n=4, group 1
                // reads only index 4.
                Topic topicHint = (Topic) allTopics.get((this.position * hintNumOfLine) + i);
                getInstance().addSelectedTopic(topicHint);
            }
            for (int i2 = 0; i2 < this.selectedTopics.size(); i2++) {
                if (i2 != 0) {
                    // Keywords are joined with a bar padded by four spaces on each side.
                    sb.append("    ");
                    sb.append("|");
                    sb.append("    ");
                }
                LOG.d("Topics", "toHint hintGroupNum=" + hintGroupNum + ", isLastGroup=" + istLastGroup + ", isRemainderZero=" + isRemainderZero + ", hintNumOfLine=" + hintNumOfLine);
                sb.append(((Topic) this.selectedTopics.get(i2)).getKeyword());
            }
            topicWord = sb.toString();
            // allSize now holds the group count, so the advance below wraps after the last group
            // rather than after the last topic.
            allSize = hintGroupNum;
        }
        LOG.d("Topics", "toHint position=" + this.position + ", hintGroupNum=" + allSize + ", hint=" + topicWord);
        setHintCallback.accept(topicWord);
        int i3 = this.position;
        // With 5 topics and 4 per line, position 0 advances to 1; then 1 is the last group and
        // wraps to 0.
        if (i3 >= allSize - 1) {
            this.position = 0;
        } else {
            this.position = i3 + 1;
        }
        LOG.d("Topics", "toHint callbackPosition next position=" + this.position);
    }

    public void setTopics(List topics) {
        // An empty list is ignored, keeping the previous topics, selection and position.
        if (!topics.isEmpty()) {
            this.position = 0;
            clearSelectedTopics();
            this.pendingTopics.clear();
            this.pendingTopics.addAll(topics);
            this.listUpdated = true;
        }
    }
}
