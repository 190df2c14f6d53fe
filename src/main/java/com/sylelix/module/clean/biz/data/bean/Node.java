/*
 * Tree node for the cleaning list, holding an id, parent id, label and size plus children, check
 * state and an expansion flag. setCheckStatus pushes a choice down to every descendant.
 * getCheckStatus works the other way and rebuilds a parent's state from its children on each read.
 * getLevel counts parent links, so setParent must be called for the level to be right.
 */
package com.sylelix.module.clean.biz.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Node implements Serializable{

    public int id;
    /**
     * pid is stored apart from parent; nothing here keeps the two in step.
     */
    public int pid; //父节点id
    public String label;
    protected long wrapperSize;// 文件的大小
    protected List<Node> children = new ArrayList<>();// 当前节点的子节点信息
    protected CheckStatus checkStatus = CheckStatus.CHECKED; // 默认都是选中的
    private Node parent;// 父节点
    private boolean expend;// 是否展开

    public long getWrapperSize() {
        return wrapperSize;
    }

    public void setWrapperSize(long wrapperSize) {
        this.wrapperSize = wrapperSize;
    }

    public CheckStatus getCheckStatus() {
        // 父节点下具体item的选中状态
        if (!children.isEmpty()) {
            // Only children reporting CHECKED are counted. Children CHECKED, NOTALL and UNCHECKED
            // give 1 of 3, so the result is NOTALL, while a single NOTALL child gives 0 and so
            // UNCHECKED.
            int selectChildCount = 0;
            for (Node child : children) {
                if (child.getCheckStatus() == CheckStatus.CHECKED) {
                    selectChildCount++;
                }
            }
            if (selectChildCount == 0) {
                //父节点checkbox也取消选择
                checkStatus = CheckStatus.UNCHECKED;
            } else if (selectChildCount == children.size()) {
                // 全都被选中
                checkStatus = CheckStatus.CHECKED;
            } else {
                // 非全部被选中，非都没被选中
                checkStatus = CheckStatus.NOTALL;
            }
        }

        // Leaves return the stored value, which starts as CHECKED.
        return checkStatus;
    }

    //选中/非选中
    public void setCheckStatus(boolean selected) {
        // Recurses through the whole subtree, so every descendant ends with the same status.
        checkStatus = selected ? CheckStatus.CHECKED : CheckStatus.UNCHECKED;
        for (Node node : children) {
            node.setCheckStatus(selected);
        }
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    /**
     * @return 节点所在层级
     */
    public int getLevel() {
        // Each parent link adds one, so a node two links below a root returns 2.
        if (parent == null) {
            return 0;
        } else {
            return parent.getLevel() + 1;
        }
    }

    public boolean isExpend() {
        return expend;
    }

    public void setExpend(boolean expend) {
        this.expend = expend;
        //关闭所有子节点
        if (!expend) {
            for (Node node : children) {
                node.setExpend(expend);
            }
        }
    }

    /**
     * 判断是否为根节点
     *
     * @return true or false
     */
    public boolean isRoot() {
        return parent == null;
    }

    /**
     * 判断是否为叶子节点
     *
     * @return true or false
     */
    public boolean isLeaf() {
        return children.isEmpty();
    }

    public Node(){};
    /**
     * parent stays null until setParent, so a new node is a root at level 0.
     */
    public Node(int id, int pid, String label) {
        this.id = id;
        this.pid = pid;
        this.label = label;
    }
}
