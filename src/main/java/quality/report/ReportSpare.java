/*
 * Declares an empty class with no members of its own.
 */
package quality.report;

public class ReportSpare
{
}
