package kjh.apisource;

/**
 * Selects the window type and flags that createLayoutParams applies.
 */
public enum WindowType {
	clickable, 
	overlay, 
	alert
}
