package net.renroria.mobile.core.ui.widget.action;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ChipLabelAnimation extends LongAction {
	
	private ChipFormatterInterface chipFormatter;
	
	private StringBuilder sb;
	
	/**
	 * Implement this interface to format the number into your own way
	 *
	 */
	public interface ChipFormatterInterface {
		public String format(long currentChip);
	}
	
	/**
	 * @param startChip start chip value 
	 * @param endChip end chip value
	 * @param duration the time in seconds for the animation
	 */
	public ChipLabelAnimation(long startChip, long endChip, float duration) {
		super(startChip, endChip);
		setDuration(duration);
		sb = new StringBuilder(20);
	}

	/**
	 * @param chipFormatter formatter for the shown value, or null for plain digits
	 */
	public void setChipFormatter(ChipFormatterInterface chipFormatter) {
		this.chipFormatter = chipFormatter;
	}

	@Override
	protected void update(float percent) {
		super.update(percent);
		// The builder is cleared and refilled each frame rather than replaced, so one buffer is
		// reused for every update.
		sb.delete(0, sb.length());
		// Actors that are not labels still advance the value but show no text.
		if(actor instanceof Label) {
			// Without a formatter the raw value is shown as plain digits.
			if(chipFormatter == null) {
				sb.append(getValue());
			} else {
				sb.append(chipFormatter.format(getValue()));
			}
			((Label)actor).setText(sb.toString());
		}
	}
	
}
