/*
 * Hands out the items of a check list one at a time, returning null once every item has been read.
 */
package app.viewmodel;

import com.elvelin.framework.activity.response.CheckInfomationResponse;

import java.util.List;

/**
 * 检查信息列表的逐项读取器
 */
public class CheckItemIterator {
    public int index = -1;
    public List<CheckInfomationResponse.Item> items;
    public CheckItemIterator(List<CheckInfomationResponse.Item> items){
        this.items = items;
    }

    public CheckInfomationResponse.Item next(){
        // index starts at -1, so the first call reads item 0. Past the end, index keeps growing
        // and every later call returns null.
        if(++index < items.size()){
            return items.get(index);
        }

        return null;
    }
}
