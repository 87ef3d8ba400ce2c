/*
 * Declares an empty class that has no fields or methods.
 */
package quality.report;

public class ReportItem
{
}
