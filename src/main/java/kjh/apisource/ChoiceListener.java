/*
 * Reports a tapped row by its index; ItemAdapter implements it to toggle checks.
 */
package kjh.apisource;

/**
 * Receives the index of a tapped row.
 */
public interface ChoiceListener {
	public void onChoice(int which);
}
