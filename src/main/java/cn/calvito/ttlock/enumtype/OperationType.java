package cn.calvito.ttlock.enumtype;

/**
 * One entry of the lock screen's operation grid: an optional operation, an icon and a text.
 */
public class OperationType {
    private final Operation operation;
    private final int iconResId;
    private final int textRes;

    public OperationType(Operation operation, int iconResId, int textRes) {
        this.operation = operation;
        this.iconResId = iconResId;
        this.textRes = textRes;
    }

    public Operation getOperation() {
        return operation;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTextRes() {
        return textRes;
    }

    public int getName() {
        return textRes;
    }
}
