/*
 * Declares an empty class, with no state and no behaviour.
 */
package quality.report;

public class ReportMarker
{
}
