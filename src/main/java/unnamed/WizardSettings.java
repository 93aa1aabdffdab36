/*
 * Response model that Jackson fills with a wizard type string and a list of persons. Each of the
 * three checks compares the type against one fixed string, so a null type makes all three false.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class WizardSettings extends StatusResponse {
    @JsonProperty("wizard")
    private WizardData wizard = new WizardData();

    public WizardData getWizard() {
        return wizard;
    }

    public boolean hasMultipleHolders() {
        return "MULTIPLE_HOLDERS".equals(wizard.wizardType);
    }

    public boolean hasSingleHolder() {
        return "SINGLE_HOLDER".equals(wizard.wizardType);
    }

    public boolean isUnallowed() {
        return "UNALLOWED".equals(wizard.wizardType);
    }

    public static class WizardData {
        @JsonProperty("wizardType")
        public String wizardType;
        @JsonProperty("persons")
        public List<UserName> persons;
    }
}
