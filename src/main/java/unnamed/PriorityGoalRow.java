/*
 * Keeps a solver goal row as a list of variables sorted by ascending c, each carrying nine weights
 * in i[0..8]. Index 8 is compared first. addError and updateFromRow set these weights and add
 * variables through addVariable. getPivotCandidate then picks the variable whose weights, read
 * from index 8 down, are most negative. One shared cursor is repointed by most methods before they
 * read weights through it, so its variable changes with each call.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;

public class PriorityGoalRow extends ArrayRow {
    /**
     * Only positions 0..variableCount-1 are live, and addVariable keeps them in ascending c order.
     * sortedVariables is scratch space for that sort. Both start at 128 slots.
     */
    public SolverVariable[] variables2 = new SolverVariable[128];
    public SolverVariable[] sortedVariables = new SolverVariable[128];
    public int variableCount = 0;
    public VariableCursor cursor = new VariableCursor(this);

    public class VariableCursor implements Comparable {
        public SolverVariable variable;

        public VariableCursor(PriorityGoalRow row) {
        }

        @Override
        public int compareTo(Object obj) {
            // Orders by the difference in c, the same key that addVariable's comparator uses.
            return this.variable.c - ((SolverVariable) obj).c;
        }

        @Override
        public String toString() {
            String text;
            if (this.variable != null) {
                text = "[ ";
                // Prints the nine weights from i[0] to i[8].
                for (int i = 0; i < 9; i++) {
                    text = text + this.variable.i[i] + " ";
                }
            } else {
                text = "[ ";
            }
            return text + "] " + this.variable;
        }
    }

    public PriorityGoalRow(Cache cache) {
        super(cache);
    }

    @Override
    public void addError(SolverVariable variable) {
        // Clears all nine weights and sets weight e to 1 before adding. For example, e = 3 gives
        // [0,0,0,1,0,0,0,0,0].
        this.cursor.variable = variable;
        Arrays.fill(variable.i, 0.0f);
        variable.i[variable.e] = 1.0f;
        addVariable(variable);
    }

    @Override
    public SolverVariable getPivotCandidate(LinearSystem system, boolean[] avoid) {
        int candidateIndex = -1;
        for (int index = 0; index < this.variableCount; index++) {
            SolverVariable solverVariable = this.variables2[index];
            // avoid is indexed by c, so skipped variables can never be chosen.
            if (!avoid[solverVariable.c]) {
                this.cursor.variable = solverVariable;
                boolean isCandidate = false;
                if (candidateIndex == -1) {
                    // the highest non-zero strength has to be negative
                    for (int strength = 8; strength >= 0; strength--) {
                        // For example, i[8] = 0 and i[7] = -2 qualifies, but i[8] = 0 and i[7] = 3
                        // does not. All-zero weights never qualify.
                        float value = this.cursor.variable.i[strength];
                        if (value > 0.0f) {
                            break;
                        }
                        if (value < 0.0f) {
                            isCandidate = true;
                            break;
                        }
                    }
                } else {
                    // the highest differing strength has to be smaller than the current candidate's
                    SolverVariable candidate = this.variables2[candidateIndex];
                    for (int strength = 8; strength >= 0; strength--) {
                        float candidateValue = candidate.i[strength];
                        float value = this.cursor.variable.i[strength];
                        if (value != candidateValue) {
                            // For example, a candidate with i[8] = -1, i[7] = 0 is replaced by a
                            // variable with i[8] = -1, i[7] = -5. When all nine weights are equal,
                            // the earlier entry, which has the lower c, stays.
                            isCandidate = value < candidateValue;
                            break;
                        }
                    }
                }
                if (isCandidate) {
                    candidateIndex = index;
                }
            }
        }
        // No variable had a negative leading weight, so there is no pivot.
        if (candidateIndex == -1) {
            return null;
        }
        return this.variables2[candidateIndex];
    }

    @Override
    public void clear() {
        // Entries past the new count stay in the array but are ignored.
        this.variableCount = 0;
        this.constantValue = 0.0f;
    }

    @Override
    public void updateFromRow(ArrayRow definition, boolean removeFromDefinition) {
        // A definition row with no variable leaves the goal unchanged.
        SolverVariable definitionVariable = definition.variable;
        if (definitionVariable != null) {
            ArrayRow.ArrayRowVariables rowVariables = definition.variables;
            int size = rowVariables.getCurrentSize();
            for (int index = 0; index < size; index++) {
                SolverVariable rowVariable = rowVariables.getVariable(index);
                float weight = rowVariables.getVariableValue(index);
                this.cursor.variable = rowVariable;
                boolean addToGoal = true;
                // A variable already in the goal gets the definition's weights times the row
                // coefficient added to its own. Any component below 1e-4 in magnitude is snapped
                // to 0. For example, 0.5 + 1 * (-0.5) becomes 0. If all nine components end at 0,
                // the variable leaves the goal.
                if (rowVariable.inGoal) {
                    boolean allZero = true;
                    for (int i = 0; i < 9; i++) {
                        this.cursor.variable.i[i] = this.cursor.variable.i[i] + (definitionVariable.i[i] * weight);
                        if (Math.abs(this.cursor.variable.i[i]) < 1.0E-4f) {
                            this.cursor.variable.i[i] = 0.0f;
                        } else {
                            allZero = false;
                        }
                    }
                    if (allZero) {
                        removeVariable(this.cursor.variable);
                    }
                    addToGoal = false;
                } else {
                    // A variable not yet in the goal has its weights overwritten with the scaled
                    // definition weights, with tiny values snapped to 0, and is then added.
                    for (int i = 0; i < 9; i++) {
                        if (definitionVariable.i[i] != 0.0f) {
                            float value = definitionVariable.i[i] * weight;
                            if (Math.abs(value) < 1.0E-4f) {
                                value = 0.0f;
                            }
                            this.cursor.variable.i[i] = value;
                        } else {
                            this.cursor.variable.i[i] = 0.0f;
                        }
                    }
                }
                if (addToGoal) {
                    addVariable(rowVariable);
                }
                this.constantValue += definition.constantValue * weight;
            }
            // The defined variable has been substituted out, so it is dropped. removeVariable does
            // nothing if the variable is absent.
            removeVariable(definitionVariable);
        }
    }

    public final void addVariable(SolverVariable solverVariable) {
        // When the array is full, it doubles in size, for example from 128 to 256 slots.
        if (this.variableCount + 1 > this.variables2.length) {
            this.variables2 = Arrays.copyOf(this.variables2, this.variables2.length * 2);
            this.sortedVariables = Arrays.copyOf(this.variables2, this.variables2.length * 2);
        }
        this.variables2[this.variableCount] = solverVariable;
        this.variableCount++;
        // Sorting runs only when the new c is smaller than the previous last entry's c. For
        // example, c values 2, 5, 9 with 4 appended become 2, 4, 5, 9. Appending a larger c keeps
        // the order without sorting.
        if (this.variableCount > 1 && this.variables2[this.variableCount - 2].c > solverVariable.c) {
            for (int i = 0; i < this.variableCount; i++) {
                this.sortedVariables[i] = this.variables2[i];
            }
            Arrays.sort(this.sortedVariables, 0, this.variableCount, new Comparator<SolverVariable>() {
                @Override
                public int compare(SolverVariable first, SolverVariable second) {
                    return first.c - second.c;
                }
            });
            for (int i = 0; i < this.variableCount; i++) {
                this.variables2[i] = this.sortedVariables[i];
            }
        }
        // updateFromRow reads inGoal to choose between accumulating and overwriting weights.
        solverVariable.inGoal = true;
        solverVariable.a(this);
    }

    public final void removeVariable(SolverVariable solverVariable) {
        for (int i = 0; i < this.variableCount; i++) {
            if (this.variables2[i] == solverVariable) {
                // Shifts the later entries left one place, which keeps the c order. Only the first
                // match is removed, and an absent variable changes nothing.
                while (i < this.variableCount - 1) {
                    this.variables2[i] = this.variables2[i + 1];
                    i++;
                }
                this.variableCount--;
                solverVariable.inGoal = false;
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Starts with the constant, then lists each variable's weights by routing it through the
        // cursor.
        String result = "" + " goal -> (" + this.constantValue + ") : ";
        for (int i = 0; i < this.variableCount; i++) {
            this.cursor.variable = this.variables2[i];
            result = result + this.cursor + " ";
        }
        return result;
    }
}
