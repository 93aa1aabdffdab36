/*
 * Enumerates seven action kinds as plain constants with no fields or methods.
 */
package unnamed;

public enum ActionType {

	EDIT,

	ADD,

	DATE_RANGE,

	REMOVE,

	DETAIL,

	NESTED_VIEW,

	NONE
}
