/*
 * Holds one linear constraint row for the solver. Its terms live in a SolverRowVariables store,
 * and toString shows the row as constantVariable = constantValue followed by the weighted terms.
 * The add methods write fixed sign patterns of coefficients through updateVariable.
 * pickPivotCandidate looks for the most negative slack or error term to pivot on.
 * setConstantVariable solves the row for one variable, while substituteVariable and updateFromRow
 * fold known values or whole rows into this one.
 */
package unnamed;

import java.util.ArrayList;

public class SolverRow implements SolverSystem.Row {
    /**
     * Null until setConstantVariable is called; toString prints "0" on the left side while it is
     * null.
     */
    public SolverVariable constantVariable = null;
    public float constantValue = 0.0f;
    public ArrayList<SolverVariable> pendingVariables = new ArrayList<>();
    public boolean used = false;
    /**
     * The no-argument constructor leaves this unset; the PoolHolder constructor creates
     * array-backed storage.
     */
    public SolverRowVariables variables;

    public SolverRow() {
    }

    @Override
    public void updateStrength(SolverVariable solverVariable) {
        // Maps strength levels to weights: 1 gives 1, 2 gives 1000, 3 gives 1e6, 4 gives 1e9, 5
        // gives 1e12, and any other level gives 1. Each level therefore outweighs the one below it
        // a thousandfold.
        float weight = 1.0f;
        int level = solverVariable.strength;
        if (level != 1) {
            weight = level == 2 ? 1000.0f : level == 3 ? 1000000.0f : level == 4 ? 1.0E9f : level == 5 ? 1.0E12f : 1.0f;
        }
        variables.updateVariable(solverVariable, weight);
    }

    @Override
    public SolverVariable pickPivot(SolverSystem solverSystem, boolean[] zArr) {
        // Passes no variable to exclude, so only the zArr flags limit the search.
        return pickPivotCandidate(zArr, null);
    }

    /**
     * Adds a pair of error variables with coefficients +1 and -1, which lets the row deviate in
     * either direction.
     */
    public SolverRow addErrorVariables(SolverSystem solverSystem, int i) {
        variables.updateVariable(solverSystem.createErrorVariable(i, "ep"), 1.0f);
        variables.updateVariable(solverSystem.createErrorVariable(i, "em"), -1.0f);
        return this;
    }

    @Override
    public void clear() {
        variables.clear();
        constantVariable = null;
        constantValue = 0.0f;
    }

    /**
     * Writes the terms -a + b + f*c - f*d.
     */
    public SolverRow addDoubleConstraint(SolverVariable solverVariable, SolverVariable solverVariable2, SolverVariable solverVariable3, SolverVariable solverVariable4, float f) {
        variables.updateVariable(solverVariable, -1.0f);
        variables.updateVariable(solverVariable2, 1.0f);
        variables.updateVariable(solverVariable3, f);
        variables.updateVariable(solverVariable4, -f);
        return this;
    }

    /**
     * A negative margin is stored as its absolute value, and all three coefficients flip sign. For
     * i = 5 the terms are -a + b + c with constant 5; for i = -5 they are a - b - c with constant
     * 5. For i = 0 the constant is left unchanged.
     */
    public SolverRow addLessThan(SolverVariable solverVariable, SolverVariable solverVariable2, SolverVariable solverVariable3, int i) {
        boolean negate = false;
        if (i != 0) {
            if (i < 0) {
                i *= -1;
                negate = true;
            }
            constantValue = i;
        }
        if (!negate) {
            variables.updateVariable(solverVariable, -1.0f);
            variables.updateVariable(solverVariable2, 1.0f);
            variables.updateVariable(solverVariable3, 1.0f);
        } else {
            variables.updateVariable(solverVariable, 1.0f);
            variables.updateVariable(solverVariable2, -1.0f);
            variables.updateVariable(solverVariable3, -1.0f);
        }
        return this;
    }

    /**
     * Same as addLessThan except that the third variable has the opposite sign: -a + b - c for a
     * non-negative margin.
     */
    public SolverRow addGreaterThan(SolverVariable solverVariable, SolverVariable solverVariable2, SolverVariable solverVariable3, int i) {
        boolean negate = false;
        if (i != 0) {
            if (i < 0) {
                i *= -1;
                negate = true;
            }
            constantValue = i;
        }
        if (!negate) {
            variables.updateVariable(solverVariable, -1.0f);
            variables.updateVariable(solverVariable2, 1.0f);
            variables.updateVariable(solverVariable3, -1.0f);
        } else {
            variables.updateVariable(solverVariable, 1.0f);
            variables.updateVariable(solverVariable2, -1.0f);
            variables.updateVariable(solverVariable3, 1.0f);
        }
        return this;
    }

    /**
     * Writes 0.5*(c + d) - 0.5*(a + b) with constant -f, which ties the midpoint of c and d to the
     * midpoint of a and b, offset by f.
     */
    public SolverRow addCenterConstraint(SolverVariable solverVariable, SolverVariable solverVariable2, SolverVariable solverVariable3, SolverVariable solverVariable4, float f) {
        variables.updateVariable(solverVariable3, 0.5f);
        variables.updateVariable(solverVariable4, 0.5f);
        variables.updateVariable(solverVariable, -0.5f);
        variables.updateVariable(solverVariable2, -0.5f);
        constantValue = -f;
        return this;
    }

    public final boolean isSimpleVariable(SolverVariable solverVariable) {
        return solverVariable.usageCount <= 1;
    }

    /**
     * Only negative weights on SLACK or ERROR variables qualify, skipping variables flagged in
     * zArr and the excluded variable. The most negative one wins. For weights -1 on a slack, -3 on
     * an error and 2 on a slack, the error variable is chosen. Returns null when none qualifies.
     */
    public final SolverVariable pickPivotCandidate(boolean[] zArr, SolverVariable solverVariable) {
        SolverVariable.Type type;
        int sizeInVariables = variables.getSize();
        SolverVariable pivotCandidate = null;
        float pivotCandidateStrength = 0.0f;

        for (int i = 0; i < sizeInVariables; i++) {
            float weightAt = variables.getWeightAt(i);
            if (weightAt < 0.0f) {
                SolverVariable variableAt = variables.getVariableAt(i);
                if ((zArr == null || !zArr[variableAt.id]) && variableAt != solverVariable && ((type = variableAt.type) == SolverVariable.Type.SLACK || type == SolverVariable.Type.ERROR) && weightAt < pivotCandidateStrength) {
                    pivotCandidateStrength = weightAt;
                    pivotCandidate = variableAt;
                }
            }
        }
        return pivotCandidate;
    }

    public void setConstantVariable(SolverVariable solverVariable) {
        SolverVariable previousConstant = constantVariable;
        // A previous constant variable is put back among the terms with weight -1 before the new
        // one replaces it.
        if (previousConstant != null) {
            variables.updateVariable(previousConstant, -1.0f);
            constantVariable = null;
        }
        // The removed coefficient is negated and the whole row divided by it, so the new variable
        // gets coefficient 1. A term weight of -2 gives divisor = 2, and constant 6 becomes 3.
        float divisor = variables.removeVariable(solverVariable, true) * -1.0f;
        constantVariable = solverVariable;
        if (divisor != 1.0f) {
            constantValue /= divisor;
            variables.divideByAmount(divisor);
        }
    }

    public void substituteVariable(SolverVariable solverVariable, boolean removeFromDefinition) {
        // Only finalized variables have a fixed value that can be folded in; any other variable is
        // left alone.
        if (!solverVariable.finalized) {
            return;
        }
        float variableValue = variables.getVariableValue(solverVariable);
        // The term becomes part of the constant. For a coefficient of 2, a value of 3 and a
        // constant of 1, the constant becomes 7.
        constantValue = (solverVariable.value * variableValue) + constantValue;
        variables.removeVariable(solverVariable, removeFromDefinition);
        if (removeFromDefinition) {
            solverVariable.addToRow(this);
        }
    }

    public void updateFromRow(SolverRow solverRow, boolean removeFromDefinition) {
        // addRow reports the factor it used to merge the other row's terms, and the other row's
        // constant is scaled by the same factor so the equation stays balanced.
        float factor = variables.addRow(solverRow, removeFromDefinition);
        constantValue = (solverRow.constantValue * factor) + constantValue;
        if (removeFromDefinition) {
            // Registers this row with the other row's constant variable through addToRow.
            solverRow.constantVariable.addToRow(this);
        }
    }

    @Override
    public String toString() {
        boolean printedAny;
        String result = SqlStatementExecutor.concat(this.constantVariable == null ? "0" : CategoryUiHelpers.newBuilder("").append(this.constantVariable).toString(), " = ");
        if (this.constantValue != 0.0f) {
            result = CategoryUiHelpers.newBuilder(result).append(this.constantValue).toString();
            printedAny = true;
        } else {
            printedAny = false;
        }
        int sizeInVariables = this.variables.getSize();
        // The first printed piece gets only a leading "- " when negative. Later terms get " + " or
        // " - ", the weight is made positive, and a weight of exactly 1 omits the coefficient. If
        // nothing was printed at all, "0.0" is appended.
        for (int i = 0; i < sizeInVariables; i++) {
            SolverVariable variableAt = this.variables.getVariableAt(i);
            if (variableAt != null) {
                float weightAt = this.variables.getWeightAt(i);
                if (weightAt != 0.0f) {
                    String variableName = variableAt.toString();
                    if (!printedAny) {
                        if (weightAt < 0.0f) {
                            result = SqlStatementExecutor.concat(result, "- ");
                            weightAt *= -1.0f;
                        }
                    } else if (weightAt > 0.0f) {
                        result = SqlStatementExecutor.concat(result, " + ");
                    } else {
                        result = SqlStatementExecutor.concat(result, " - ");
                        weightAt *= -1.0f;
                    }
                    if (weightAt == 1.0f) {
                        result = SqlStatementExecutor.concat(result, variableName);
                    } else {
                        result = (result + weightAt) + " " + variableName;
                    }
                    printedAny = true;
                }
            }
        }
        return !printedAny ? SqlStatementExecutor.concat(result, "0.0") : result;
    }

    public SolverRow(PoolHolder poolHolder) {
        variables = new SolverRowArrayVariables(this, poolHolder);
    }

    public interface SolverRowVariables {
        void addVariable(SolverVariable solverVariable, float f, boolean z);

        float addRow(SolverRow solverRow, boolean z);

        boolean containsVariable(SolverVariable solverVariable);

        void clear();

        void divideByAmount(float f);

        float getVariableValue(SolverVariable solverVariable);

        int getSize();

        float getWeightAt(int i);

        SolverVariable getVariableAt(int i);

        void invert();

        float removeVariable(SolverVariable solverVariable, boolean z);

        void updateVariable(SolverVariable solverVariable, float f);
    }
}
