/*
 * Holds one grid cell's state: the two drawable ids are fixed, and only check changes as the
 * chosen theme moves.
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker.models;

/**
 * One theme in SetThemeActivity's grid: its thumbnail, the tick image, and whether it is chosen.
 */
public class Gridmodel {

    private final int image;
    private final int tick;
    private boolean check;

    public Gridmodel(int image, int tick, boolean check) {
        this.image = image;
        this.tick = tick;
        this.check = check;
    }

    public int getImage() {
        return image;
    }

    public int getTick() {
        return tick;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * GridAdapter reads this on each getView, so the grid shows a change only after the adapter
     * redraws.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }
}
