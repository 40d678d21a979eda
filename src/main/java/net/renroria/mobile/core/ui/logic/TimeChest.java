/*
 * Holds one chest's countdown time in seconds, its gold and its index. Of these, only the time can
 * change after construction.
 */
package net.renroria.mobile.core.ui.logic;

public class TimeChest {
    private int time;
    private int gold;
    private int index;

    private boolean timeEnd = false;
    private boolean isEmpty = false;
    private boolean isCollected = false;
    private boolean isActive = false;


    public TimeChest(int time, int gold, int index){
        this.time = time;
        this.gold = gold;
        this.index = index;
    }


    /**
     * Builds a placeholder chest with index -1 and zero time and gold.
     */
    public TimeChest(boolean isEmpty) {
        this.isEmpty = isEmpty;
        this.index= -1;
        this.gold = 0;
        this.time = 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Two chests are equal when their time and gold match. Index and flags are ignored, so
        // list lookups find the first chest with the same values.
        TimeChest timeChest = ((TimeChest)obj);
        return timeChest.getTime() == time && timeChest.getGold() == gold;
    }

    public int getGold() {
        return gold;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isEmpty(){
        return this.isEmpty;
    }

    @Override
    public String toString() {
        return String.format("I:%d T:%d G:%d E:%s C:%s A:%s", index, time, gold, isEmpty, isCollected, isActive);
    }
}
