/*
 * Declares an empty class; it carries no data or behaviour.
 */
package quality.report;

public class ReportRecord
{
}
