package unnamed;

/** Whether a component is hidden from drawing and input. */
public class WidgetVisibility {

	static boolean isHidden(Definition2 widget, int guard) {
		return widget.hidden;
	}
}
